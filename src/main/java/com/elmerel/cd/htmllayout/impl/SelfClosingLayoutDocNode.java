/*
 * Base node for elements that need no content or closing work. Both hooks do nothing, so
 * subclasses override only what they need, as PARAM does with produce.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;

import org.w3c.dom.NamedNodeMap;

public class SelfClosingLayoutDocNode implements LayoutDocNode {
    protected SelfClosingLayoutDocNode() { }

    public void produce(HtmlLayoutEngine layoutEng,NamedNodeMap attrs,String text)
            throws HtmlLayoutException {
    }

    public void postProduce(HtmlLayoutEngine layoutEng,NamedNodeMap attrs,String text)
            throws HtmlLayoutException {
    }

    public static LayoutDocNode instance() {
        return _instance;
    }
    
    private static SelfClosingLayoutDocNode _instance = new SelfClosingLayoutDocNode();
}
