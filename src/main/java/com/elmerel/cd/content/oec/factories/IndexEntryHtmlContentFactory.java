/*
 * Supplies the index-entry specifics that BaseTopicMapHtmlContentFactory asks for. It accepts page
 * identifiers wrapping an IndexEntryContentIdentifier. It answers the base class's hooks with the
 * index-entry stylesheet, the "Index Entry:" label, a TopicMapIdentifier built from the entry, and
 * the entry itself as the type identifier.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.IndexEntryContentIdentifier;
import com.elmerel.oec2.identifier.TopicMapIdentifier;

/**
 * Gets an html text element
 * 
 */
public class IndexEntryHtmlContentFactory extends BaseTopicMapHtmlContentFactory
{
    public boolean accept(ContentIdentifier cid)
    {
        return cid instanceof PageIdentifier
            && ((PageIdentifier)cid).getDelegateContentIdentifier()
                instanceof IndexEntryContentIdentifier;
    }

    public String getXslPath()
    {
    	return "xsl/cd/eb/indexEntryArticle.xsl";
    }
    
	/**
	 * @see com.elmerel.cd.content.oec.factories.BaseTopicMapHtmlContentFactory#getTopicTypeDescription()
	 */
    public String getTopicTypeDescription()
    {
    	return "Index Entry:";
    }
    
	/**
	 * @see com.elmerel.cd.content.oec.factories.BaseTopicMapHtmlContentFactory#getTopicMapIdentifier(ContentIdentifier)
	 */
    public TopicMapIdentifier getTopicMapIdentifier(ContentIdentifier cid)
    {
    	IndexEntryContentIdentifier iec = 
    		(IndexEntryContentIdentifier)((PageIdentifier)cid).getDelegateContentIdentifier();

		// Both constructor arguments come from the delegate, its index-structure id and its type
		// id. The cast above relies on accept having matched an IndexEntryContentIdentifier.
		TopicMapIdentifier tmid = new TopicMapIdentifier(iec.getIdxStructId(),
    								iec.getTypeId());
    	return tmid;
    }
    
	/**
	 * @see com.elmerel.cd.content.oec.factories.BaseTopicMapHtmlContentFactory#getTopicMapTypeIdentifier(ContentIdentifier)
	 */
    public ContentIdentifier getTopicMapTypeIdentifier(ContentIdentifier cid)
    {
    	IndexEntryContentIdentifier iec = 
    		(IndexEntryContentIdentifier)((PageIdentifier)cid).getDelegateContentIdentifier();
    		
    	// The delegate object itself is returned, not a new identifier, so the same entry serves
    	// as both the page's content and the topic-map type identifier.
    	return iec;
    }
    
}
