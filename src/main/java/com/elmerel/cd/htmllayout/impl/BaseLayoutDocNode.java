/*
 * Supplies an empty postProduce so node types that need no closing work implement only produce.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;

import org.w3c.dom.NamedNodeMap;

public abstract class BaseLayoutDocNode implements LayoutDocNode {

    public void postProduce(HtmlLayoutEngine layoutEng, NamedNodeMap attrs, String tagText) 
	throws HtmlLayoutException {}

}
