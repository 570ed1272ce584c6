/*
 * A shared, stateless document node whose produce hook does nothing, so an element mapped to it
 * adds no container, style or text to the layout.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;

import org.w3c.dom.NamedNodeMap;

public final class NoOpLayoutDocNode extends BaseLayoutDocNode {
    private NoOpLayoutDocNode() { }

    public void produce(HtmlLayoutEngine layoutEng,NamedNodeMap attrs,String text)
            throws HtmlLayoutException {
    }

    public static NoOpLayoutDocNode instance() {
        return _instance;
    }
    
    private static NoOpLayoutDocNode _instance = new NoOpLayoutDocNode();
}
