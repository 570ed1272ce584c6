/*
 * Supplies the topic-map HTML factory with article media specifics. accept admits a PageIdentifier
 * wrapping an ArticleMediaContentIdentifier. The overridden hooks derive the topic map key, the
 * stylesheet path and the type identifier from that same delegate.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.ArticleMediaContentIdentifier;
import com.elmerel.oec2.identifier.TopicMapIdentifier;

public class ArticleMediaHtmlContentFactory extends BaseTopicMapHtmlContentFactory
{
    public ArticleMediaHtmlContentFactory()
    {
    }

    public boolean accept(ContentIdentifier cid)
    {
        return (cid instanceof PageIdentifier &&
                ((PageIdentifier) cid).getDelegateContentIdentifier() instanceof
                ArticleMediaContentIdentifier);
    }

    /**
     * Builds the topic map key from the media delegate's index structure id and type id. The cast
     * assumes accept already passed for this identifier.
     */
    protected TopicMapIdentifier getTopicMapIdentifier(ContentIdentifier cid)
    {
        ArticleMediaContentIdentifier artMedia = (
                ArticleMediaContentIdentifier)
                                                 ( (PageIdentifier) cid).
                                                 getDelegateContentIdentifier();
        TopicMapIdentifier tmid = new TopicMapIdentifier(artMedia.
                getIdxStructId(),
                artMedia.getTypeId());
        return tmid;
    }

    public String getXslPathForId()
    {
        return "xsl/articleMedia.xsl";
    }

    /**
     * Returns the unwrapped delegate itself rather than building a new identifier.
     */
    public ContentIdentifier getTopicMapTypeIdentifier(ContentIdentifier cid)
    {
        ArticleMediaContentIdentifier artMedia = (
                ArticleMediaContentIdentifier)
                                                 ( (PageIdentifier) cid).
                                                 getDelegateContentIdentifier();
        return artMedia;
    }
}
