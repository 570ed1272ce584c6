/*
 * Lays out a blockquote as an indented block. produce pushes an offset container with a
 * margin-left of 32 that wraps a row list. postProduce pops it, finishes it and adds it to the
 * enclosing container between line breaks.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.LayoutStyle;
import com.elmerel.cd.htmllayout.StyleTemplate;

import org.w3c.dom.NamedNodeMap;

public class BLOCKQUOTE implements LayoutDocNode {

    public void produce(HtmlLayoutEngine layoutEng, 
			NamedNodeMap attrMap, 
			String tagText) throws HtmlLayoutException {
	StyleTemplate styleT = _styleT.newWithDefaultsFrom(layoutEng.curStyleTemplate());
	LayoutStyle style = new LayoutStyle(styleT);
        int limWidth = layoutEng.limWidth();
	LayoutOffsetContainer oc = new LayoutOffsetContainer(layoutEng, style, 
							     limWidth);
	oc.setEmbeddedContainer(new LayoutRowListContainer(layoutEng, style,
				oc.getEmbeddedLimWidth()));
	layoutEng.pushContainer(oc);
    }

    public void postProduce(HtmlLayoutEngine layoutEng, 
			    NamedNodeMap attrMap, 
			    String tagText) throws HtmlLayoutException {
	// The cast relies on nested tags having popped everything they pushed, so the top container is
	// the one pushed in produce.
	LayoutOffsetContainer oc = 
	    (LayoutOffsetContainer)layoutEng.popContainer();
	oc.postAccept();
	
	// give more spacing than usual.....
	layoutEng.acceptBr();
	layoutEng.acceptBr();
	layoutEng.accept(oc);
	layoutEng.acceptBr();
    }

    public static LayoutDocNode instance() {
	return _instance;
    }

    private BLOCKQUOTE() {};

    private static final StyleTemplate _styleT = new StyleTemplate("margin-left", 32);

    private static BLOCKQUOTE _instance = new BLOCKQUOTE();
}
