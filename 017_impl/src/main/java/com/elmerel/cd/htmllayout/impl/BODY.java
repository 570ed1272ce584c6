package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.LayoutImage;
import com.elmerel.cd.htmllayout.StyleTemplate;
import com.elmerel.contentfactory.elements.BinaryElement;

import java.awt.Color;

import org.apache.log4j.Category;
import org.w3c.dom.NamedNodeMap;

public class BODY implements LayoutDocNode {

    public void produce(HtmlLayoutEngine layoutEng, NamedNodeMap attrMap, String tagText)
        throws HtmlLayoutException {

        // page background image
        String url = HtmlRenderUtil.getAttr(attrMap, "background");
        if (url != null) {
            setBackgroundImage(layoutEng, url);
        }
        // page background color
        if (HtmlRenderUtil.hasAttr(attrMap, "bgcolor")) {
            layoutEng.curContainer().setBackgroundColor(new Color(HtmlRenderUtil.getAttrInt(HtmlRenderUtil.getAttr(attrMap, "bgcolor"))));
        }
    }   // end produce()

    private void setBackgroundImage(HtmlLayoutEngine layoutEng, String url) {
        // The image is loaded as IMG loads one; an image that cannot be loaded is left out.
        try {
            BinaryElement bce = ((IMG) IMG.instance()).getBinaryElement(
                    HtmlRenderUtil.convertHrefToCid(url, layoutEng.getLibrary()));
            if (bce != null) {
                layoutEng.curContainer().setBackgroundImage(new LayoutImage(bce));
            }
        } catch (Exception ex) {
            _log.error("error loading background image " + url, ex);
        }
    }

    public void postProduce(HtmlLayoutEngine layoutEng, NamedNodeMap attrMap, String tagText)
        throws HtmlLayoutException {
    }

    public StyleTemplate getStyleTemplate(NamedNodeMap attrMap) {
        StyleTemplate style = new StyleTemplate();
        if (HtmlRenderUtil.hasAttr(attrMap, "leftmargin")) {
            int hmargin = HtmlRenderUtil.getAttrInt(HtmlRenderUtil.getAttr(attrMap, "leftmargin"));
            style.put("margin-left", hmargin);
        }
        if (HtmlRenderUtil.hasAttr(attrMap, "topmargin")) {
            int vmargin = HtmlRenderUtil.getAttrInt(HtmlRenderUtil.getAttr(attrMap, "topmargin"));
            style.put("margin-top", vmargin);
        }
        if (HtmlRenderUtil.hasAttr(attrMap, "rightmargin")) {
            int margin = HtmlRenderUtil.getAttrInt(HtmlRenderUtil.getAttr(attrMap, "rightmargin"));
            style.put("margin-right", margin);
        }
        if (HtmlRenderUtil.hasAttr(attrMap, "bottommargin")) {
            int margin = HtmlRenderUtil.getAttrInt(HtmlRenderUtil.getAttr(attrMap, "bottommargin"));
            style.put("margin-bottom", margin);
        }
        if (HtmlRenderUtil.hasAttr(attrMap, "bgcolor")) {
            Color bgcolor = new Color(HtmlRenderUtil.getAttrInt(HtmlRenderUtil.getAttr(attrMap, "bgcolor")));
            style.put("bgcolor", bgcolor);
        }
        return style;
    }

    public static BODY instance() {
        return _instance;
    }

    protected BODY() {
    };
    private static BODY _instance = new BODY();
    private static final Category _log = Category.getInstance(BODY.class);
}
