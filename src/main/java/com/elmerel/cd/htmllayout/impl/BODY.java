/*
 * Applies body tag attributes: produce sets the current container's background colour from
 * bgcolor, and getStyleTemplate turns the margin attributes and bgcolor into style entries.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.StyleTemplate;

import java.awt.Color;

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
            // Color(int) reads the value as 0xRRGGBB, so 16711680 becomes pure red; the alpha byte
            // is ignored.
            layoutEng.curContainer().setBackgroundColor(new Color(HtmlRenderUtil.getAttrInt(HtmlRenderUtil.getAttr(attrMap, "bgcolor"))));
        }
    }   // end produce()

    private void setBackgroundImage(HtmlLayoutEngine layoutEng, String url) {
        throw new UnsupportedOperationException("no longer imlemented");
    }

    /**
     * Nothing to close: produce leaves no container or template on the engine's stacks.
     */
    public void postProduce(HtmlLayoutEngine layoutEng, NamedNodeMap attrMap, String tagText)
        throws HtmlLayoutException {
    }

    public StyleTemplate getStyleTemplate(NamedNodeMap attrMap) {
        // Only attributes that are actually present become entries, so absent margins leave the
        // template without those keys.
        StyleTemplate style = new StyleTemplate();
        if (HtmlRenderUtil.hasAttr(attrMap, "leftmargin")) {
            // Each margin value is the integer parsed by getAttrInt, stored under the matching
            // CSS-style key.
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
            // bgcolor goes into the template as a Color here, whereas produce applies it directly
            // to the container.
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
}
