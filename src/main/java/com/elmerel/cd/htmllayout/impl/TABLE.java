/*
 * Builds a table container from TABLE attributes and pushes it together with a style template that
 * records the border thickness. The hard width is worked out from the engine's current width limit
 * and the inner-to-outer width difference for this style and border. postProduce undoes both
 * pushes and hands the finished table to the engine.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.LayoutStyle;
import com.elmerel.cd.htmllayout.StyleTemplate;

import java.awt.Color;

import org.w3c.dom.NamedNodeMap;

public class TABLE implements LayoutDocNode {
    private TABLE() { }

    public void produce(HtmlLayoutEngine layoutEng,NamedNodeMap attrs,String text)
            throws HtmlLayoutException {
        LayoutStyle style=HtmlRenderUtil.getTableAlignStyle(attrs,layoutEng.curStyleTemplate());
        int borderThick=HtmlRenderUtil.getBorderThick(attrs);
        int innerOuterWidthDiff=LayoutTableContainer.getInnerOuterWidthDiff(style,borderThick);
        int limWidth=layoutEng.limWidth();
        int hardWidth=HtmlRenderUtil.getHardWidth(attrs,limWidth,innerOuterWidthDiff);
        int hardHeight=HtmlRenderUtil.getHardHeight(attrs);

        LayoutTableContainer table=new LayoutTableContainer(layoutEng,style,limWidth,borderThick,
                                                            hardWidth,hardHeight);

        // optional border color attr, can be used to specify
        // a border color for a table
        if(HtmlRenderUtil.hasAttr(attrs,"bordercolor")) {
            // Color reads the int from getAttrInt as a packed 0xRRGGBB value, so 0x00FF00 gives
            // green.
            table.setBorderColor(new Color(HtmlRenderUtil.getAttrInt(HtmlRenderUtil.getAttr(attrs,"bordercolor"))));
        }
        if (HtmlRenderUtil.hasAttr(attrs,"bgcolor")) {
            table.setBackgroundColor(new Color(HtmlRenderUtil.getAttrInt(HtmlRenderUtil.getAttr(attrs,"bgcolor"))));
        }
        layoutEng.pushContainer(table);

        // keep track of the border width
        layoutEng.pushStyleTemplate(new StyleTemplate("borderThick",borderThick));
    }

    public void postProduce(HtmlLayoutEngine layoutEng,NamedNodeMap attrs,String text)
            throws HtmlLayoutException {
        // The table must still be the current container; if another container is on top, the cast
        // throws ClassCastException. The pops mirror produce, and the engine accepts the table
        // only after postAccept.
        LayoutTableContainer table=(LayoutTableContainer)layoutEng.popContainer();
        layoutEng.popStyleTemplate();
        table.postAccept();
        layoutEng.accept(table);
    }

    public static LayoutDocNode instance() {
        return _instance;
    }
    
    private static TABLE _instance = new TABLE();
}
