/*
 * Hides script content: produce pushes a throwaway container and postProduce pops it.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;

import org.w3c.dom.NamedNodeMap;

public class ScriptNode implements LayoutDocNode {
    private ScriptNode() { }

    public void produce(HtmlLayoutEngine layoutEng,NamedNodeMap attrs,String text)
            throws HtmlLayoutException {
        // A plain container accepts nothing, so the script's text is not laid out.
        layoutEng.pushContainer(new LayoutContainer(layoutEng, layoutEng.curStyle(), 0));
    }

    public void postProduce(HtmlLayoutEngine layoutEng,NamedNodeMap attrs,String text)
            throws HtmlLayoutException {
        // The popped container is discarded and never passed to the engine's accept, so nothing
        // inside the script reaches the layout.
        layoutEng.popContainer();
    }

    public static LayoutDocNode instance() {
        return _instance;
    }

    private static ScriptNode _instance = new ScriptNode();
}
