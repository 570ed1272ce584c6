/*
 * Serves HTML pages for page identifiers that wrap an IndexEntryContentIdentifier, by supplying
 * the hooks of BaseTopicMapHtmlContentFactory: a filter for the identifier, the topic map key
 * built from the wrapped identifier, and the stylesheet path.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.IndexEntryContentIdentifier;
import com.elmerel.oec2.identifier.TopicMapIdentifier;

public class IndexEntryHtmlContentFactory extends BaseTopicMapHtmlContentFactory
{
	public IndexEntryHtmlContentFactory(){
		super();
	}

	public boolean accept(ContentIdentifier cid) {
		return (cid instanceof PageIdentifier &&
				((PageIdentifier)cid).getDelegateContentIdentifier() instanceof IndexEntryContentIdentifier);
	}

	public String getXslPathForId() {
		return "xsl/ImarsIndex.xsl";
	}

	/**
	 * Casts without checking, so it expects only identifiers that accept has passed; any other
	 * kind throws ClassCastException.
	 */
	public TopicMapIdentifier getTopicMapIdentifier(ContentIdentifier cid) {
		IndexEntryContentIdentifier iec =
			(IndexEntryContentIdentifier) ((PageIdentifier)cid).getDelegateContentIdentifier();
		// The key pairs the entry's idx struct id with its type id.
		TopicMapIdentifier tmid = new TopicMapIdentifier(iec.getIdxStructId(), iec.getTypeId());
		return tmid;
	}

	/**
	 * Returns the wrapped identifier itself, not a copy.
	 */
	public ContentIdentifier getTopicMapTypeIdentifier(ContentIdentifier cid) {
		IndexEntryContentIdentifier iec =
			(IndexEntryContentIdentifier) ((PageIdentifier)cid).getDelegateContentIdentifier();
		return iec;
	}
}
