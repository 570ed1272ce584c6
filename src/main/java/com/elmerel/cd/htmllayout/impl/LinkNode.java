/*
 * Single shared document node whose produce only hands over to SelfClosingLayoutDocNode and adds
 * nothing of its own.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;

import org.w3c.dom.NamedNodeMap;

public class LinkNode extends SelfClosingLayoutDocNode {
    protected LinkNode() {
        // please use instance()
    }

    public void produce(HtmlLayoutEngine layoutEng, NamedNodeMap attrMap,
                        String text)
    throws HtmlLayoutException {
        super.produce(layoutEng, attrMap, text);
    }

    public static LayoutDocNode instance() {
        // Created on the first call and reused on every later call.
        if (_instance == null) {
            _instance = new LinkNode();
        }
        return _instance;
    }

    private static LinkNode _instance;
}
