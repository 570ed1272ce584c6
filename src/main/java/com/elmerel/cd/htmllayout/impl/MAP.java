/*
 * Document node for a named map. produce pushes a new MapContainer, built from the current style,
 * the current container and the name attribute, so later content goes into it. postProduce pops it
 * and registers it with the engine under the same name. The two calls must be paired, and a single
 * shared instance is created eagerly.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;

import org.w3c.dom.NamedNodeMap;

public class MAP implements LayoutDocNode {
    private MAP() {
        // please use instance() to get this object
    }

    public void produce(HtmlLayoutEngine layoutEng, NamedNodeMap attrMap, String text)
    throws HtmlLayoutException {
        MapContainer mapContainer = new MapContainer(layoutEng, layoutEng
                .curStyle(), layoutEng.curContainer(), HtmlRenderUtil.getAttr(
                attrMap, "name"));
        layoutEng.pushContainer(mapContainer);
    }

    public void postProduce(HtmlLayoutEngine layoutEng, NamedNodeMap attrMap, String text)
    throws HtmlLayoutException {
        // The cast relies on every container pushed after produce having been popped, so the top
        // is this map's container.
        MapContainer mapContainer = (MapContainer) layoutEng.popContainer();
        layoutEng.addMapContainer(mapContainer, HtmlRenderUtil.getAttr(attrMap, "name"));
    }

    public static LayoutDocNode instance() {
        return _instance;
    }
    
    private static MAP _instance = new MAP();

}
