package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.TopicMapIdentifier;
import com.elmerel.oec2.identifier.YearBooksContentIdentifier;

public class YearBooksHtmlContentFactory extends BaseTopicMapHtmlContentFactory {

    /**
     * the factory should respond only to yearbooks identifiers
     */
    public boolean accept(ContentIdentifier cid) {
        // Only a page identifier whose delegate is a yearbooks identifier is accepted; the other
        // methods cast without checking, so call them only after this returned true.
        return (cid instanceof PageIdentifier &&
                (((PageIdentifier)cid).getDelegateContentIdentifier() instanceof YearBooksContentIdentifier));
    }

    /**
     * derive topic map id from the passed in yearbooks id
     */
    protected TopicMapIdentifier getTopicMapIdentifier(ContentIdentifier cid) {
        // The topic map is keyed by the yearbooks id's index structure id and type id.
        YearBooksContentIdentifier id = (YearBooksContentIdentifier) ((PageIdentifier)cid).getDelegateContentIdentifier();
        TopicMapIdentifier tmid = new TopicMapIdentifier(id.getIdxStructId(),id.getTypeId());
        return tmid;
    }

    /**
     * the content that is used to generate the topic maps
     * in this case, the typeId constitutes the type
     */
    protected ContentIdentifier getTopicMapTypeIdentifier(ContentIdentifier cid) {
        YearBooksContentIdentifier id = (YearBooksContentIdentifier) ((PageIdentifier)cid).getDelegateContentIdentifier();
        // The unwrapped delegate is returned, not the page identifier passed in.
        return id;
    }

    /**
     * specify xsl for imarstopicmaps
     */
    protected String getXslPathForId() {
        return "xsl/ImarsTopicMapForType.xsl";
    }
}
