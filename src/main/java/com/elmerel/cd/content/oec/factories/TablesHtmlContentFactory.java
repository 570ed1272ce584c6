/*
 * Supplies its base topic-map factory with what a tables page needs. It accepts page identifiers
 * whose delegate is a TablesContentIdentifier and builds the topic map identifier from that
 * delegate's index structure id and type id. It returns the delegate as the type identifier, and
 * names the topicMapTypeArticle stylesheet and the "Tables:" label. Unlike the statistics and
 * related-media factories, these overrides are public.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.TablesContentIdentifier;
import com.elmerel.oec2.identifier.TopicMapIdentifier;

/**
 * Creates html for an tables topic map.
 *
 *
 */
public class TablesHtmlContentFactory extends BaseTopicMapHtmlContentFactory {

    /**
     * @see com.elmerel.contentfactory.ContentFactory#accept(ContentIdentifier)
     */
    public boolean accept(ContentIdentifier cid) {
        return cid instanceof PageIdentifier &&
            ((PageIdentifier) cid).getDelegateContentIdentifier() instanceof
            TablesContentIdentifier;
    }

    public String getXslPath() {
        return "xsl/cd/eb/topicMapTypeArticle.xsl";
    }

    public String getTopicTypeDescription() {
        return "Tables:";
    }

    public TopicMapIdentifier getTopicMapIdentifier(ContentIdentifier cid) {
        // Assumes accept already passed; another identifier fails this cast.
        TablesContentIdentifier iec = (TablesContentIdentifier)
            ((PageIdentifier) cid).getDelegateContentIdentifier();
        TopicMapIdentifier tmid = new TopicMapIdentifier(iec.getIdxStructId(),
            iec.getTypeId());
        return tmid;
    }

    public ContentIdentifier getTopicMapTypeIdentifier(ContentIdentifier cid) {
        TablesContentIdentifier iec = (TablesContentIdentifier)
            ((PageIdentifier) cid).getDelegateContentIdentifier();
        return iec;
    }

}
// end class TablesHtmlContentFactory
