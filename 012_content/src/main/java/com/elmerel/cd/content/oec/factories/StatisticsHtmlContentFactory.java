/*
 * Serves HTML pages for page identifiers that wrap a statistics identifier, by supplying the hooks
 * the topic-map base factory calls: acceptance, a topic map identifier built from the statistics
 * identifier's index structure id and type id, the type identifier itself, and the stylesheet
 * path.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.StatisticsContentIdentifier;
import com.elmerel.oec2.identifier.TopicMapIdentifier;

/**
 * A content factory for Statistics HTML
 */
public class StatisticsHtmlContentFactory extends BaseTopicMapHtmlContentFactory  {

    /**
     * Only a page identifier whose delegate is a statistics identifier matches, and the casts in
     * the methods below rely on this having returned true.
     */
    public boolean accept(ContentIdentifier cid) {
        return cid instanceof PageIdentifier &&
                ((PageIdentifier)cid).getDelegateContentIdentifier() instanceof StatisticsContentIdentifier;
    }

    protected TopicMapIdentifier getTopicMapIdentifier(ContentIdentifier cid) {
        StatisticsContentIdentifier id = (StatisticsContentIdentifier) ((PageIdentifier)cid).getDelegateContentIdentifier();
        // Pairs the index structure id with the type id.
        TopicMapIdentifier tmid = new TopicMapIdentifier(id.getIdxStructId(), id.getTypeId());
        return tmid;
    }

    protected ContentIdentifier getTopicMapTypeIdentifier(ContentIdentifier cid) {
        StatisticsContentIdentifier id = (StatisticsContentIdentifier) ((PageIdentifier)cid).getDelegateContentIdentifier();
        return id;
    }

    protected String getXslPathForId() {
        return "xsl/ImarsTopicMapForType.xsl";
    }
}
