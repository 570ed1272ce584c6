/*
 * Tracks list nesting. produce raises listdepth on the current style template by one, and
 * postProduce lowers it but never below 0.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.StyleTemplate;

import org.w3c.dom.NamedNodeMap;

/**
 * LayoutDocNode implementation for &lt;ul&gt; element.
 */
public class UL implements LayoutDocNode {
    protected static final String LISTDEPTH = "listdepth";

    private UL() {}
    
	public void produce(HtmlLayoutEngine layoutEng, NamedNodeMap attrMap, String text) throws HtmlLayoutException {
        StyleTemplate styleT = layoutEng.curStyleTemplate();
        styleT.put(LISTDEPTH, styleT.getInt(LISTDEPTH, 0) + 1);
	}

	public void postProduce(HtmlLayoutEngine layoutEng, NamedNodeMap attrMap,
			String text) throws HtmlLayoutException {
        StyleTemplate styleT = layoutEng.curStyleTemplate();
        int olddepth = styleT.getInt(LISTDEPTH, 0);
        // A depth of 1 or less becomes 0, so an unmatched postProduce leaves 0 rather than -1; a
        // depth of 3 becomes 2.
        styleT.put(LISTDEPTH, olddepth <= 1 ? 0 : olddepth - 1);
	}

    public static LayoutDocNode instance() {
        return _instance;
    }

    private static UL _instance = new UL();
}
