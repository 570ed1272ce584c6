package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;

import org.w3c.dom.NamedNodeMap;

public class ScriptNode implements LayoutDocNode {
    private ScriptNode() { }

    public void produce(HtmlLayoutEngine layoutEng,NamedNodeMap attrs,String text)
            throws HtmlLayoutException {
    }

    public void postProduce(HtmlLayoutEngine layoutEng,NamedNodeMap attrs,String text)
            throws HtmlLayoutException {
    }

    public static LayoutDocNode instance() {
        return _instance;
    }

    private static ScriptNode _instance = new ScriptNode();
}
