/*
 * Opens subscript text by pushing a style with a smaller font and a larger offset than the current
 * style. The offset grows 1.3 times, so a current offset of 2.0 becomes 2.6.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.LayoutStyle;
import com.elmerel.cd.htmllayout.StyleTemplate;

import org.apache.log4j.Category;
import org.w3c.dom.NamedNodeMap;

public class SUB extends InlineStyleChange {
    private SUB() { }

    public void produce(HtmlLayoutEngine layoutEng,NamedNodeMap attrs,String text)
            throws HtmlLayoutException {
        LayoutStyle curStyle=layoutEng.curStyle();

        int fontSize=curStyle.getFontSize();
        int newFontSize=FONT.getSmallerFontSize(fontSize);
        // The current style's "offset" attribute must parse as a float; otherwise the parse throws
        // an unchecked exception out of produce.
        Float newOffset = new Float(Float.parseFloat(curStyle.getAttr("offset"))
                *1.3F);

        if(_log.isDebugEnabled()) {
            _log.debug("SUB, newFontSize: " + newFontSize + " newOffset: " + newOffset);
        }

        StyleTemplate style=new StyleTemplate();
        style.put("fontSize", newFontSize);
        style.put("offset",newOffset);
        pushStyleTemplate(layoutEng,style);
    }

    public static LayoutDocNode instance() {
        return _instance;
    }

    private static final Category _log = Category.getInstance(SUB.class);
    private static SUB _instance = new SUB();
}
