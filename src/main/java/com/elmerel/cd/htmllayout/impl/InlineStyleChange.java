/*
 * Base for tags that only restyle their children: pushStyleTemplate lets subclasses push a
 * template when the tag opens, and postProduce pops it when the tag closes.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.StyleTemplate;

import org.w3c.dom.NamedNodeMap;

/**
 * LayoutDocNode for tags that simply affect the styles of their children.
 */
public class InlineStyleChange implements LayoutDocNode {

	protected void pushStyleTemplate(HtmlLayoutEngine layoutEng, StyleTemplate styleT) {
		layoutEng.pushStyleTemplate(styleT);
	}

	public void postProduce(HtmlLayoutEngine layoutEng, NamedNodeMap attrMap,
			String text) throws HtmlLayoutException {

		// Pops one template for every tag, so a subclass has to push exactly one to keep the
		// engine's style stack balanced.
		layoutEng.popStyleTemplate();
	}

	public void produce(HtmlLayoutEngine layoutEng, NamedNodeMap attrMap,
			String text) throws HtmlLayoutException {
		// do nothing
	}

	protected InlineStyleChange() {
	}

}
