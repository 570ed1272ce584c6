/*
 * Serves pages whose delegate is a YearBooksContentIdentifier. It builds a TopicMapIdentifier from
 * that delegate's idx struct id and type id, and returns the delegate itself as the type
 * identifier. Both getters cast without checks, so they assume accept has already passed; any
 * other identifier throws ClassCastException.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.TopicMapIdentifier;
import com.elmerel.oec2.identifier.YearBooksContentIdentifier;

public class YearBooksHtmlContentFactory extends BaseTopicMapHtmlContentFactory
{
    public boolean accept(ContentIdentifier cid)
    {
        if ((cid instanceof PageIdentifier) && 
            (((PageIdentifier)cid).getDelegateContentIdentifier() instanceof YearBooksContentIdentifier))
        {
            return true;
        }
        return false;
    }

    protected TopicMapIdentifier getTopicMapIdentifier(ContentIdentifier cid)
    {
        YearBooksContentIdentifier id = (YearBooksContentIdentifier)( (PageIdentifier)cid).getDelegateContentIdentifier();
        TopicMapIdentifier tmid = new TopicMapIdentifier(id.getIdxStructId(), id.getTypeId());
        return tmid;
    }

    protected ContentIdentifier getTopicMapTypeIdentifier(ContentIdentifier cid)
    {
        YearBooksContentIdentifier id = (YearBooksContentIdentifier)( (PageIdentifier)cid).getDelegateContentIdentifier();
        return id;
    }

    protected String getXslPath()
    {
        return "xsl/cd/eb/topicMapTypeArticle.xsl";    
    }
    
    public String getTopicTypeDescription()
    {
        // A fixed label, returned for every year-book page.
        return "Year in Review:";   
    }


}
