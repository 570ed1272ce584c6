/*
 * Lays out an iframe tag as an embedded HTML component, sized from its width and height attributes
 * and aligned by its align attribute, and hands it to the engine as a LayoutEmbedContainer.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.LayoutStyle;

import org.w3c.dom.NamedNodeMap;

public class IFRAME extends BaseLayoutDocNode {

	private IFRAME() {
	}

	public void produce(HtmlLayoutEngine layoutEng, NamedNodeMap attrMap,
			String text) throws HtmlLayoutException {

		LayoutHTMLComponent comp = null;
		String src = null;
		src = HtmlRenderUtil.getAttr(attrMap, "src");
		if (src == null) {
			src = "";
		}
		comp = new LayoutHTMLComponent();
		int width = 0;
		int height = 0;
		// Only plain integers count: an absent value, "100%" or other text leaves that size at 0.
		String widthStr = HtmlRenderUtil.getAttr(attrMap, "width");
		if (widthStr != null) {
			try {
				width = Integer.parseInt(widthStr);
			} catch (NumberFormatException ignored) {
			}
		}
		String heightStr = HtmlRenderUtil.getAttr(attrMap, "height");
		if (heightStr != null) {
			try {
				height = Integer.parseInt(heightStr);
			} catch (NumberFormatException ignored) {
			}
		}
		// The size is applied only when the component exposes an underlying component.
		if (comp.getComponent() != null) {
			comp.getComponent().setSize(width, height);
		}

		LayoutStyle style = HtmlRenderUtil.getAlignStyle(attrMap, layoutEng
				.curStyleTemplate());

		layoutEng.accept(new LayoutEmbedContainer(layoutEng, style, comp));

	}

	public static LayoutDocNode instance() {
		return _instance;
	}

	private static IFRAME _instance = new IFRAME();
}
