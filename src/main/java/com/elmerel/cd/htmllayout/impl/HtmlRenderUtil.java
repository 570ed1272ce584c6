/*
 * Static helpers for the tag handlers: turning hrefs into content identifiers, reading DOM
 * attributes, parsing sizes and colours into ints, and building LayoutStyle objects from align,
 * cellspacing, border, width and height. getAttr returns null for a missing attribute, and
 * getAttrInt maps null, empty or unparsable text to a default, so the two can be chained directly.
 * The style builders layer a new StyleTemplate over the caller's template with
 * newWithDefaultsFrom.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.LayoutStyle;
import com.elmerel.cd.htmllayout.StyleTemplate;
import com.elmerel.cd.model.Library;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.RelativeLocationIdentifier;
import com.elmerel.contentfactory.identifiers.URLIdentifier;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;

import org.w3c.dom.NamedNodeMap;

public class HtmlRenderUtil {

	/**
	 * A relative topic link is rewritten by replacing this prefix with the matching ebcid prefix
	 * and keeping the rest; the _LEN constants mark where that rest starts.
	 */
	private static final String XXX_TOCID_RELATIVE_LINK_PREFIX = "topic?tocid=";
	private static final int XXX_TOCID_RELATIVE_LINK_PREFIX_LEN = XXX_TOCID_RELATIVE_LINK_PREFIX
			.length();
	private static final String XXX_TOCID_EBCID_PREFIX = "ebcid:com.elmerel.oec2.identifier.TocIdentifier?tocId=";
	private static final String XXX_ASSEMBLY_ID_RELATIVE_LINK_PREFIX = "topic?assembly_id=";
	private static final int XXX_ASSEMBLY_ID_RELATIVE_LINK_PREFIX_LEN = XXX_ASSEMBLY_ID_RELATIVE_LINK_PREFIX
			.length();
	private static final String XXX_ASSEMBLY_ID_EBCID_PREFIX = "ebcid:com.elmerel.oec2.identifier.AssemblyIdentifier?assemblyId=";

	/**
	 * A null href gives null, "ebcid:" goes to Url2CidConverter with the library's id, "#..."
	 * becomes a relative location, the two topic prefixes are rewritten and converted again, and
	 * anything else is an external URL. For example "topic?tocid=42" becomes the TocIdentifier
	 * ebcid string ending "tocId=42", which the recursive call sends down the ebcid branch.
	 */
	public static ContentIdentifier convertHrefToCid(String href,
			Library library) throws ClassNotFoundException,
			InstantiationException, IllegalAccessException,
			InvocationTargetException, MalformedURLException {
		ContentIdentifier result;
		if (null == href) {
			result = null;
		} else if (href.startsWith("ebcid:")) {
			final PageIdentifier pageId = Url2CidConverter
					.convertToPageIdentifier(href, library.getId());
			result = pageId;
		} else if (href.startsWith("#")) {
			// handle anchor cid
			result = new RelativeLocationIdentifier(href);
		} else {
			// handle relative URLs that start with "topic?tocid="
			if (href.startsWith(XXX_TOCID_RELATIVE_LINK_PREFIX)) {
				String newhref = new StringBuffer().append(
						XXX_TOCID_EBCID_PREFIX).append(
						href.substring(XXX_TOCID_RELATIVE_LINK_PREFIX_LEN))
						.toString();

				return convertHrefToCid(newhref, library);
			} else if (href.startsWith(XXX_ASSEMBLY_ID_RELATIVE_LINK_PREFIX)) {
				String newhref = new StringBuffer().append(
						XXX_ASSEMBLY_ID_EBCID_PREFIX).append(
						href.substring(XXX_ASSEMBLY_ID_RELATIVE_LINK_PREFIX_LEN))
						.toString();

				return convertHrefToCid(newhref, library);
			} else {
				// handle external URLs
				result = new URLIdentifier(href);
			}
		}
		return result;
	}

	public static boolean hasAttr(NamedNodeMap attrMap, String attrName) {
		return (attrMap.getNamedItem(attrName) != null);
	}

	public static String getAttr(NamedNodeMap attrMap, String attrName) {
		if (hasAttr(attrMap, attrName)) {
			return attrMap.getNamedItem(attrName).getNodeValue();
		} else {
			return null;
		}
	}

	public void putAttr(NamedNodeMap attrMap, String attrName, String attrValue) {
		attrMap.getNamedItem(attrName).setNodeValue(attrValue);
	}

	public static boolean isPercentAttr(String attrStr) {
		return attrStr.endsWith("%");
	}

	public static int getAttrInt(String attrStr) {
		return getAttrInt(attrStr, 0);
	}

	/**
	 * Trims the text, drops one trailing "%" and reads a leading "#" as hex: " 50% " gives 50 and
	 * "#ff" gives 255. Null, blank, "abc" or "10px" give defaultVal, which can't be told apart
	 * from that same number written out.
	 */
	public static int getAttrInt(String attrStr, int defaultVal) {
		if (attrStr != null && !attrStr.equals("")) {
			attrStr = attrStr.trim();

			if (isPercentAttr(attrStr)) {
				attrStr = attrStr.substring(0, attrStr.length() - 1);

			}
			// deal with '#[0-9A-Fa-f]' in attrStr
			int base = 10;
			if (attrStr.startsWith("#")) {
				base = 16;
				attrStr = attrStr.substring(1);
			}

			int val = defaultVal;
			try {
				val = Integer.parseInt(attrStr, base);
			} catch (NumberFormatException ex) {
				// do nothing: caller should check for defaultVal
			}

			return val;
		} else {
			return defaultVal;
		}
	}

	public static void delete(NamedNodeMap attrMap, String name) {
		attrMap.removeNamedItem(name);
	}

	public static LayoutStyle getAlignStyle(NamedNodeMap attrMap,
			StyleTemplate baseStyleT) {
		StyleTemplate styleT = baseStyleT;

		String align = getAttr(attrMap, "align");

		if (align != null) {
			StyleTemplate alignStyleT = new StyleTemplate("align", align
					.toLowerCase());

			styleT = alignStyleT.newWithDefaultsFrom(styleT);

		}

		return new LayoutStyle(styleT);
	}

	public static LayoutStyle getTableAlignStyle(NamedNodeMap attrMap,
			StyleTemplate baseStyleT) {
		StyleTemplate styleT = baseStyleT;

		// Margins are cellspacing plus 2 on each side: a missing or unparsable cellspacing gives
		// 2, and cellspacing="3" gives 5. Align is then laid over them.
		int spacing = getAttrInt(getAttr(attrMap, "cellspacing"), 0);
		spacing += 2;

		StyleTemplate attrs = new StyleTemplate();
		attrs.put("margin-top", spacing);
		attrs.put("margin-bottom", spacing);
		attrs.put("margin-left", spacing);
		attrs.put("margin-right", spacing);

		styleT = attrs.newWithDefaultsFrom(baseStyleT);

		return getAlignStyle(attrMap, styleT);

	}

	public static int getBorderThick(NamedNodeMap attrMap) {
		int borderThick = getAttrInt(getAttr(attrMap, "border"));

		// An absent, zero or unparsable border gives 0; border="1" gives 2.
		if (borderThick > 0) {
			// a visible border takes one extra pixel
			borderThick++;
		}

		return borderThick;
	}

	/**
	 * A result of -1 means absent or unparsable, and a pixel width returns as written. A
	 * percentage takes that share of limWidth, rounded, minus innerOuterWidthDiff, clamped at 0:
	 * "50%" of 600 with a diff of 10 gives 290, and "5%" of 100 gives 0.
	 */
	public static int getHardWidth(NamedNodeMap attrMap, int limWidth, int innerOuterWidthDiff) {
		String attrWidthStr = HtmlRenderUtil.getAttr(attrMap, "width");

		int hardWidth = HtmlRenderUtil.getAttrInt(attrWidthStr, -1);

		// convert % attr
		if (attrWidthStr != null && hardWidth >= 0
				&& HtmlRenderUtil.isPercentAttr(attrWidthStr)) {
			double per = (double) hardWidth / 100.0;

			hardWidth = (int) Math.round(limWidth * per) - innerOuterWidthDiff;
			hardWidth = Math.max(0, hardWidth); //  don't allow negative widths
		}

		return hardWidth;
	}

	/**
	 * A percentage is not resolved here: "50%" returns 50, and an absent height returns -1.
	 */
	public static int getHardHeight(NamedNodeMap attrMap) {
		String attrHeightStr = HtmlRenderUtil.getAttr(attrMap, "height");

		int hardHeight = HtmlRenderUtil.getAttrInt(attrHeightStr, -1);

		return hardHeight;
	}

}
