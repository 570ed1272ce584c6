/*
 * Supplies its base topic-map factory with what a statistics page needs. It accepts page
 * identifiers whose delegate is a StatisticsContentIdentifier and builds the topic map identifier
 * from that delegate's index structure id and type id. It returns the delegate as the type
 * identifier, and names the ImarsTopicMapForType stylesheet and the "Statistics:" label.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.StatisticsContentIdentifier;
import com.elmerel.oec2.identifier.TopicMapIdentifier;

/**
 * Creates html for an statistics topic map.
 *
 *
 */

public class StatisticsHtmlContentFactory
    extends BaseTopicMapHtmlContentFactory {
    /**
     * @see com.elmerel.contentfactory.ContentFactory#accept(ContentIdentifier)
     */

    public boolean accept(ContentIdentifier cid) {
        return cid instanceof PageIdentifier &&
            ((PageIdentifier) cid).getDelegateContentIdentifier() instanceof
            StatisticsContentIdentifier;
    }


    protected TopicMapIdentifier getTopicMapIdentifier(ContentIdentifier cid) {
        // Relies on accept having passed; another delegate type throws ClassCastException here and
        // at the same cast below.
        StatisticsContentIdentifier id = (StatisticsContentIdentifier) ((
            PageIdentifier) cid).getDelegateContentIdentifier();
        TopicMapIdentifier tmid = new TopicMapIdentifier(id.getIdxStructId(),
            id.getTypeId());
        return tmid;
    }

    protected ContentIdentifier getTopicMapTypeIdentifier(ContentIdentifier cid) {
        StatisticsContentIdentifier id = (StatisticsContentIdentifier) ((
            PageIdentifier) cid).getDelegateContentIdentifier();
        return id;
    }

    protected String getXslPath() {
        return "xsl/cd/eb/ImarsTopicMapForType.xsl";
    }

    public String getTopicTypeDescription() {
        return "Statistics:";
    }

}
// end class StatisticsHtmlContentFactory
