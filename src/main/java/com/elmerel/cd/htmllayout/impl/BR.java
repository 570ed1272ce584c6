/*
 * Emits one line break into the layout for each br tag, through a lazily created shared instance.
 */
package com.elmerel.cd.htmllayout.impl;

import org.w3c.dom.NamedNodeMap;

public class BR extends SelfClosingLayoutDocNode {
    public void produce(HtmlLayoutEngine layoutEng, 
			NamedNodeMap attrMap, 
			String tagText) {
      layoutEng.acceptBr();
    }

    public static LayoutDocNode instance() {
	if ( _instance == null ) {
	    _instance = new BR();
	}
	return _instance;
    }

    protected BR() {};

    private static BR _instance;    
}
