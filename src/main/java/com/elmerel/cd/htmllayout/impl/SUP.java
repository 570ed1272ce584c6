/*
 * Opens superscript text by pushing a style with a smaller font and half the current offset, so a
 * current offset of 2.0 becomes 1.0.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.LayoutStyle;
import com.elmerel.cd.htmllayout.StyleTemplate;

import org.apache.log4j.Category;
import org.w3c.dom.NamedNodeMap;

public class SUP extends InlineStyleChange {
    private SUP() { }

    public void produce(HtmlLayoutEngine layoutEng,NamedNodeMap attrs,String text)
            throws HtmlLayoutException {
        LayoutStyle curStyle=layoutEng.curStyle();

        int fontSize=curStyle.getFontSize();
        int newFontSize=FONT.getSmallerFontSize(fontSize);
        // The "offset" attribute must hold a parsable float; a missing or non-numeric value makes
        // the parse throw an unchecked exception out of produce.
        Float newOffset = new Float(Float.parseFloat(curStyle.getAttr("offset"))
                *0.5F);

        if(_log.isDebugEnabled()) {
            _log.debug("SUP, newFontSize: " + newFontSize + " newOffset: " + newOffset);
        }

        StyleTemplate style=new StyleTemplate();
        style.put("fontSize", newFontSize);
        style.put("offset",newOffset);
        pushStyleTemplate(layoutEng,style);
    }

    public static LayoutDocNode instance() {
        return _instance;
    }

    private static final Category _log = Category.getInstance(SUP.class);
    private static SUP _instance = new SUP();
}
