/*
 * Supplies its base topic-map factory with what a related-media page needs. It accepts page
 * identifiers whose delegate is a RelatedMediaContentIdentifier and derives the topic map
 * identifier from that delegate's index structure id and type id. It hands back the delegate
 * itself as the type identifier, and names the relatedMedia stylesheet and the "Media:" label.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.RelatedMediaContentIdentifier;
import com.elmerel.oec2.identifier.TopicMapIdentifier;

/**
 * Creates html for a media topic map.
 *
 */

public class RelatedMediaHtmlContentFactory extends BaseTopicMapHtmlContentFactory {
	/**
	 * @see com.elmerel.contentfactory.ContentFactory#accept(ContentIdentifier)
	 */

	public boolean accept(ContentIdentifier cid) {
		return (cid instanceof PageIdentifier) &&
			(((PageIdentifier)cid).getDelegateContentIdentifier() instanceof RelatedMediaContentIdentifier);
	}

	protected TopicMapIdentifier getTopicMapIdentifier(ContentIdentifier cid) {
		// The casts assume accept already passed; any other identifier throws ClassCastException.
		RelatedMediaContentIdentifier relMedia = (RelatedMediaContentIdentifier ) ((PageIdentifier)cid).getDelegateContentIdentifier();
		TopicMapIdentifier tmid = new TopicMapIdentifier(relMedia.getIdxStructId(), relMedia.getTypeId());
		return tmid;
	}

	protected ContentIdentifier getTopicMapTypeIdentifier(
						      ContentIdentifier cid) {
		RelatedMediaContentIdentifier relMedia = (RelatedMediaContentIdentifier ) ((PageIdentifier)cid).getDelegateContentIdentifier();
		return relMedia; 
	}

	protected String getXslPath() {
		return "xsl/cd/eb/relatedMedia.xsl";
	}
	
	public String getTopicTypeDescription() {
		return "Media:";
	}
}
// end class RelatedMediaHtmlContentFactory
