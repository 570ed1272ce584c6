/*
 * Serves HTML pages for page identifiers that wrap a tables identifier, by filling the topic-map
 * base factory's hooks. The topic map identifier is built from the tables identifier's index
 * structure id and type id, and the stylesheet is the same one the statistics factory uses.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.TablesContentIdentifier;
import com.elmerel.oec2.identifier.TopicMapIdentifier;

public class TablesHtmlContentFactory extends BaseTopicMapHtmlContentFactory {
    
    /**
     * The casts in the methods below are valid only for identifiers this accepted.
     */
    public boolean accept(ContentIdentifier cid) {
        return cid instanceof PageIdentifier &&
        ((PageIdentifier)cid).getDelegateContentIdentifier() instanceof TablesContentIdentifier ;
    }

    public String getXslPathForId() {
        return "xsl/ImarsTopicMapForType.xsl";
    }

    public TopicMapIdentifier getTopicMapIdentifier(ContentIdentifier cid) {
        TablesContentIdentifier tablesId = 
            (TablesContentIdentifier) ((PageIdentifier)cid).getDelegateContentIdentifier();
        // Pairs the index structure id with the type id.
        TopicMapIdentifier tmid = new TopicMapIdentifier(tablesId.getIdxStructId(), tablesId.getTypeId());
        return tmid;
    }

    public ContentIdentifier getTopicMapTypeIdentifier(ContentIdentifier cid) {
        TablesContentIdentifier tablesId = 
            (TablesContentIdentifier) ((PageIdentifier)cid).getDelegateContentIdentifier();
        return tablesId;
    }
}
