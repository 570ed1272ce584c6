/*
 * Serves HTML pages for page identifiers that wrap a RelatedMediaContentIdentifier, by filling in
 * the hooks of BaseTopicMapHtmlContentFactory: accept chooses the identifiers, the two lookups
 * unwrap them, and getXslPathForId names the related media stylesheet.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.RelatedMediaContentIdentifier;
import com.elmerel.oec2.identifier.TopicMapIdentifier;

public class RelatedMediaHtmlContentFactory extends BaseTopicMapHtmlContentFactory
{
	public RelatedMediaHtmlContentFactory()
	{
		super();
	}

	public boolean accept(ContentIdentifier cid) {
		return (cid instanceof PageIdentifier &&
				((PageIdentifier)cid).getDelegateContentIdentifier() instanceof RelatedMediaContentIdentifier);
	}

	/**
	 * Casts without checking, so only identifiers that accept has passed may reach it; the key
	 * pairs the idx struct id with the type id.
	 */
	protected TopicMapIdentifier getTopicMapIdentifier(ContentIdentifier cid) {
		RelatedMediaContentIdentifier relMedia =
			(RelatedMediaContentIdentifier) ((PageIdentifier)cid).getDelegateContentIdentifier();
		TopicMapIdentifier tmid = new TopicMapIdentifier(relMedia.getIdxStructId(), relMedia.getTypeId());
		return tmid;
	}

	/**
	 * Returns the wrapped identifier itself as the type identifier.
	 */
	protected ContentIdentifier getTopicMapTypeIdentifier(ContentIdentifier cid) {
		RelatedMediaContentIdentifier relMedia =
			(RelatedMediaContentIdentifier) ((PageIdentifier)cid).getDelegateContentIdentifier();
		return relMedia;
	}

	protected String getXslPathForId() {
		return "xsl/relatedMedia.xsl";
	}

}
