/*
 * Starts a table row. produce records a row style template holding valign and an optional bgcolor,
 * breaks to a new block, advances the table's current row and pushes a merged style template.
 * postProduce pops that template, so the two calls must be paired.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.StyleTemplate;

import java.awt.Color;

import org.w3c.dom.NamedNodeMap;

// default vertical alignment is top
/**
 * LayoutDocNode implementation for &lt;tr&gt; element of table.
 */
public class TR implements LayoutDocNode {
    private TR() {}
    
    public void produce(HtmlLayoutEngine layoutEng, NamedNodeMap attrMap,
            String text) throws HtmlLayoutException {
        String valign = HtmlRenderUtil.getAttr(attrMap, "valign");
        // A missing or empty valign defaults to top; any other value is lowercased, so MIDDLE
        // becomes middle.
        valign = valign == null || valign.equals("") ? "top" : valign.toLowerCase();
        StyleTemplate styleT = new StyleTemplate();
        styleT.put("valign", valign);
        if (HtmlRenderUtil.hasAttr(attrMap, "bgcolor")) {
        	styleT.put("bgcolor", new Color(HtmlRenderUtil.getAttrInt(HtmlRenderUtil.getAttr(attrMap, "bgcolor"))));
        }
        layoutEng.setRowStyleTemplate(styleT);

        layoutEng.acceptBrForNewBlock();

        // The current container must be the LayoutTableContainer, otherwise this cast fails.
        LayoutTableContainer tContainer = (LayoutTableContainer) layoutEng
                .curContainer();
        tContainer.setCurRow();

        // The row template is layered over the current one and stays pushed until postProduce pops
        // it.
        layoutEng.pushStyleTemplate(styleT.newWithDefaultsFrom(layoutEng.curStyleTemplate()));
    }

	public void postProduce(HtmlLayoutEngine layoutEng, NamedNodeMap attrMap, String text) throws HtmlLayoutException {
	    layoutEng.popStyleTemplate();
	}

    public static LayoutDocNode instance() {
        return _instance;
    }

    private static TR _instance = new TR();
}// end of TR
