/*
 * Handles an anchor tag's opening by building a style template from its attributes and pushing it
 * through the inherited pushStyleTemplate, so the text that follows takes that style. When href
 * resolves to a URL that the engine's URL handler reports as live, the template also gets a click
 * handler, link colour and hover colour, a fresh mouseover count, a hand cursor, and the href and
 * alt text. A non-empty name attribute also adds an internal anchor container at the current
 * position.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.BCDConstants;
import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.LayoutStyle;
import com.elmerel.cd.htmllayout.StyleTemplate;
import com.elmerel.contentfactory.ContentIdentifier;

import java.awt.Cursor;

import org.apache.log4j.Category;
import org.w3c.dom.NamedNodeMap;

public class ANCHOR extends InlineStyleChange {

    public void produce(HtmlLayoutEngine layoutEng,
			NamedNodeMap attrMap,
			String tagText) throws HtmlLayoutException {
	StyleTemplate style = new StyleTemplate();

    // target is always present in the template, set to an empty string when the attribute is
    // absent.
    if(HtmlRenderUtil.hasAttr(attrMap, "target"))
	    style.put("target", HtmlRenderUtil.getAttr(attrMap, "target"));
    else
        style.put("target", "");

    if(HtmlRenderUtil.getAttr(attrMap, "onmouseover") != null)
        style.put("onmouseover", HtmlRenderUtil.getAttr(attrMap, "onmouseover"));
            
	String href = HtmlRenderUtil.getAttr(attrMap, "href");
	if (href != null) {
	    try {
		ContentIdentifier anchorUrl =
		    HtmlRenderUtil.convertHrefToCid(href, layoutEng.getLibrary());
		// Links are styled only when a URL handler exists and accepts the identifier; otherwise
		// the anchor's text keeps the surrounding look.
		if (null != layoutEng.getURLHandler() && layoutEng.getURLHandler().isLiveURL(anchorUrl)) {
		    style.put("clickHandler", new URLClickHandler(layoutEng.getURLHandler(), anchorUrl));
                    style.put("popup.gist.id", anchorUrl);
		    style.put("fontStyle", new Integer(16384));
                    style.put("color", BCDConstants.LINK_REGULAR_COLOR);
                    style.put("hover.color", BCDConstants.LINK_ROLLOVER_COLOR);
                    style.put("mouseoverCount", LayoutStyle.newMouseoverCount());
		    style.put("cursorType", new Integer(Cursor.HAND_CURSOR));
                    
                    style.put("href", href);

                    String altString = HtmlRenderUtil.getAttr(attrMap, "alt");
                    if(altString != null && altString.length() > 0)
                        style.put("alt", altString);
		}

	    } catch (Exception ex) {
		// Conversion or handler failures are logged and swallowed, so a bad href never aborts
		// layout, and the template is still pushed below.
		_log.warn("Exception with Anchor " + href, ex);
	    }
	}

	String anchorName = HtmlRenderUtil.getAttr(attrMap, "name");
	if (anchorName == null || anchorName.length() == 0) {
	    _log.debug("no internal anchor present");
	} else {
	    _log.debug("creating new LayoutInternalAnchorContainer and adding to HtmlLayoutEngine");
	    layoutEng.accept(new LayoutInternalAnchorContainer(
		layoutEng, new LayoutStyle(style), anchorName));
	}
	pushStyleTemplate(layoutEng, style);
    }

    public static LayoutDocNode instance() {
	return _instance;
    }
    
	protected static final Category _log = Category.getInstance(ANCHOR.class);

    
    protected ANCHOR() {};

    private static ANCHOR _instance = new ANCHOR();
}
