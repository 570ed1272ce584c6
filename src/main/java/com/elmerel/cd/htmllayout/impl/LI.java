/*
 * Starts each list item on a new block and indents it with spaces according to the list depth.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;

import org.w3c.dom.NamedNodeMap;

public class LI implements LayoutDocNode {
    private static final int SPACES_PER_TAB = 4;

    private LI() {
    }

    /**
     * The indent is listdepth from the current template times 4 spaces: a depth of 2 gives 8
     * spaces, and no listdepth gives an empty text container.
     */
    public void produce(HtmlLayoutEngine layoutEng, NamedNodeMap attrMap,
                        String text) throws HtmlLayoutException {
        // force newline
        layoutEng.acceptBrForNewBlock();
        // tab in for new block
        layoutEng.accept(new LayoutTextContainer(layoutEng, layoutEng.curStyle(),
                repeat(" ", layoutEng.curStyleTemplate().getInt("listdepth", 0) * SPACES_PER_TAB)));
    }

    public void postProduce(HtmlLayoutEngine layoutEng, NamedNodeMap attrMap,
                            String text) throws HtmlLayoutException {
    }

    public static LayoutDocNode instance() {
        return _instance;
    }

    /**
     * A count of 0 or 1 returns early without a buffer; larger counts append str count times.
     */
    private String repeat(String str, int count) {
        if (0 == count) {
            return "";
        }

        if (1 == count) {
            return str;
        }
        StringBuffer buf = new StringBuffer(str.length() * count);
        for (int i=0; i < count; i++) {
            buf.append(str);
        }
        return buf.toString();
    }

    private static LI _instance = new LI();
}
