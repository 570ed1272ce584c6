package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;

import org.w3c.dom.NamedNodeMap;

/**
 * LayoutDocNode implementation for &lt;title&gt; element.
 */
public class TITLE extends BaseLayoutDocNode {
    /**
     * Singleton only. Produce adds nothing, so this element leaves the layout and container stack
     * unchanged.
     */
    private TITLE() {}

	public void produce(HtmlLayoutEngine layoutEng, NamedNodeMap attrMap,
			String text) throws HtmlLayoutException {
		// the title is not laid out
	}
	
    public static LayoutDocNode instance() {
        return _instance;
    }

    private static TITLE _instance = new TITLE();
}
