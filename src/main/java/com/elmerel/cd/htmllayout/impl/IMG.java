/*
 * Lays out an img tag: it loads the image once per src and caches it in the engine, then builds a
 * style from align, src, alt and arthref layered over the current template. It hands a
 * LayoutImageContainer carrying the usemap attribute to the engine. Loading resolves a scheme-less
 * src against the page's base href, turns it into a content identifier through HtmlRenderUtil, and
 * reads the bytes by identifier type in getBinaryElement. If loading fails or yields nothing, the
 * tag is skipped.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.LayoutImage;
import com.elmerel.cd.htmllayout.LayoutStyle;
import com.elmerel.cd.htmllayout.StyleTemplate;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.BinaryElement;
import com.elmerel.contentfactory.identifiers.LibraryIdentifier;
import com.elmerel.contentfactory.identifiers.URLIdentifier;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Category;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class IMG extends SelfClosingLayoutDocNode {
	/**
	 * The logger is named after this class, which classForName loads once and keeps in imgClass.
	 */
	private static final Category _log = Category.getInstance(
			(IMG.imgClass == null) ? IMG.imgClass = classForName("com.elmerel.cd.htmllayout.impl.IMG")
					: IMG.imgClass);

	protected IMG() {
	}

	public void produce(HtmlLayoutEngine layoutEng, NamedNodeMap attrMap,
			String text) throws HtmlLayoutException {

		String src = HtmlRenderUtil.getAttr(attrMap, "src");

		// Images are cached under the raw src text, so later tags with the same src reuse the same
		// LayoutImage without reloading.
		LayoutImage img = (LayoutImage) layoutEng.getObject(src);

		if (img == null && src != null) {
			BinaryElement bce = null;
			try {
				ContentIdentifier cid = HtmlRenderUtil.convertHrefToCid(inBase(layoutEng, src),
						layoutEng.getLibrary());

				bce = getBinaryElement(cid);

			} catch (Exception ex) {
				// Any failure, including a ClassCastException when the element found isn't binary,
				// is logged here and leaves bce null.
				_log.error("error loading image content element " + src, ex);
			}

			// Without image data the tag produces no layout at all and nothing is cached, so the
			// next tag with this src tries again.
			if (bce == null) {
				return;
			}

			layoutEng.setBinaryElement(bce);
			img = new LayoutImage(bce);
			layoutEng.addObject(src, img);
		}

		StyleTemplate style = new StyleTemplate();

		String align = HtmlRenderUtil.getAttr(attrMap, "align");
		if (_log.isDebugEnabled()) {
			_log.debug("align is " + align);
		}
		if (align != null) {
			style.put("align", align.toLowerCase());
		}

		if (_log.isDebugEnabled()) {
			_log.debug("src is " + src);
		}
		if (src != null) {
			style.put("src", src);
		}

		String altString = HtmlRenderUtil.getAttr(attrMap, "alt");
		if (altString != null && altString.length() > 0) {
			style.put("alt", altString);
		}

		String arthref = HtmlRenderUtil.getAttr(attrMap, "arthref");
		if (_log.isDebugEnabled()) {
			_log.debug("arthref is " + arthref);
		}
		if (arthref != null) {
			style.put("arthref", arthref);
		}
		// initialize no href
		style.put("popup.image.href", null);
		// arthref becomes the popup href only when convertHrefToCid accepts it; the identifier
		// itself is discarded, and a failure only logs a warning.
		if (arthref != null) {
			try {
				// only set the popup href if it converts to a content identifier
				HtmlRenderUtil.convertHrefToCid(arthref, layoutEng.getLibrary());
				style.put("popup.image.href", arthref);
			} catch (Exception ex) {
				_log
						.warn(
								"Couldn't convert src or href to ContentIdentifier",
								ex);
			}
		}

		StyleTemplate imageStyleT = style;
		// pass on page default styles like align
		StyleTemplate styleT = imageStyleT.newWithDefaultsFrom(layoutEng
				.curStyleTemplate());

		LayoutStyle layoutStyle = new LayoutStyle(styleT);

		LayoutImageContainer imageContainer = new LayoutImageContainer(
				layoutEng, layoutStyle, img, HtmlRenderUtil.getAttr(attrMap,
						"usemap"));
		layoutEng.accept(imageContainer);
	}

	private BinaryElement getBinaryElement(ContentIdentifier cid)
			throws ContentFactoryException, IOException {
		// library identifiers are resolved directly, files read, others through the current
		// library's bundle
		BinaryElement bce;
		if (cid instanceof LibraryIdentifier) {

			LibraryIdentifier libraryId = (LibraryIdentifier) cid;

			bce = (BinaryElement) ContentManager.getInstance()
					.getContentElement(libraryId);
		} else if (cid instanceof URLIdentifier
				&& "file".equals(((URLIdentifier) cid).getURL().getProtocol())) {
			// a file of the content folder, such as a page's "img/" source
			bce = new BinaryElement(cid, ((URLIdentifier) cid).getURL().openStream());
		} else {
			// This branch uses the LibraryModel's current library, not the engine's library that
			// was used to build the identifier.
			Library library = LibraryModel.instance().getLibrary();
			ContentBundle bundle = ContentManager.getInstance()
					.getContentBundle(library.getId());

			bce = (BinaryElement) bundle.getChainedContentFactory()
					.getContentElement(cid);
		}
		return bce;
	}

	/**
	 * A source without a scheme ("img/a.gif") is read beside the page's base href, as a browser
	 * reads it; any other source, the "#" and "topic?" forms that HtmlRenderUtil reads, or any
	 * source of a page without a base href, stays as it is.
	 */
	private static String inBase(HtmlLayoutEngine layoutEng, String src) throws MalformedURLException {
		Node base = layoutEng.findTag("base");
		String href = base == null ? null : HtmlRenderUtil.getAttr(base.getAttributes(), "href");
		// Any colon counts as a scheme, so "http:..." and "ebcid:..." pass unchanged. Otherwise
		// java.net.URL resolution applies: a base href ending in "/doc/page.html" turns
		// "img/a.gif" into one ending in "/doc/img/a.gif". A malformed base href throws
		// MalformedURLException, which produce catches and logs before skipping the image.
		return href == null || src.indexOf(':') != -1 || src.startsWith("#")
				|| src.startsWith("topic?tocid=") || src.startsWith("topic?assembly_id=")
				? src : new URL(new URL(href), src).toExternalForm();
	}

	/**
	 * Created on the first call and reused by every later call.
	 */
	public static LayoutDocNode instance() {
		if (_instance == null) {
			_instance = new IMG();
		}
		return _instance;
	}

	private static IMG _instance;
	// Generated for Class.forName("...")
	static Class imgClass;

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
