/*
 * Serves article pages under the library name "CONCISE" and reuses the EB article factory's fetch
 * and classic-markup conversion unchanged, accepting page identifiers that wrap an
 * ArticleIdentifier just as its parent does.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.ArticleIdentifier;

import org.apache.log4j.Category;

public class ConciseArticleHtmlContentFactory extends EbArticleHtmlContentFactory {

	public boolean accept(ContentIdentifier cid) {
		return cid instanceof PageIdentifier
				&& ((PageIdentifier) cid).getDelegateContentIdentifier() instanceof ArticleIdentifier;
	}

	public ContentElement getContentElement(ContentIdentifier cid)
			throws ContentFactoryException {
		return super.getContentElement(cid);
	}

	/**
	 * Replaces the parent's "EB", so callers that dispatch through this method see "CONCISE".
	 */
	public String getLibrarySourceName() {
		return "CONCISE";
	}

	private static final Category _log = Category.getInstance(ConciseArticleHtmlContentFactory.class);

}
