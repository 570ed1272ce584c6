/*
 * Block-level variant of the inline style change: before a style template is pushed it breaks the
 * line only when the current container already holds content. When the element ends it always adds
 * a line break and then runs the inherited postProduce. One shared instance is handed out by
 * instance().
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.StyleTemplate;

import org.w3c.dom.NamedNodeMap;

public class BlockStyleChange extends InlineStyleChange {
    // ---------------------------------------------------------------
    // Protected / Private Methods
    // ---------------------------------------------------------------

    protected BlockStyleChange() {}

    protected void pushStyleTemplate(HtmlLayoutEngine layoutEng,
                                     StyleTemplate styleT) {
        // Breaking first means the block starts on a fresh row, while an empty container gets no
        // leading blank line.
        layoutEng.acceptBrForNewBlock();

        super.pushStyleTemplate(layoutEng, styleT);
    }

    public void postProduce(HtmlLayoutEngine layoutEng,
                            NamedNodeMap attrMap,
                            String nodeValue)
        throws HtmlLayoutException {

        layoutEng.acceptBr();

        super.postProduce(layoutEng, attrMap, nodeValue);
    }

    // ---------------------------------------------------------------
    // Public Methods
    // ---------------------------------------------------------------

    public static LayoutDocNode instance() {
        return _instance;
    }

    // ---------------------------------------------------------------
    // Static Variables
    // ---------------------------------------------------------------

    private static BlockStyleChange _instance = new BlockStyleChange();
}
