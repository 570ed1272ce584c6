/*
 * Makes a paragraph break on both sides of its content: opening asks the engine for a break that
 * starts a new block, and closing adds a plain break after the content.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;

import org.w3c.dom.NamedNodeMap;

public class PARA implements LayoutDocNode {
    private PARA() { }

    public void produce(HtmlLayoutEngine layoutEng,NamedNodeMap attrs,String text)
            throws HtmlLayoutException {
        layoutEng.acceptBrForNewBlock();
    }

    public void postProduce(HtmlLayoutEngine layoutEng,NamedNodeMap attrs,String text)
            throws HtmlLayoutException {
        layoutEng.acceptBr();
    }

    public static LayoutDocNode instance() {
        return _instance;
    }
    
    private static PARA _instance = new PARA();
}
