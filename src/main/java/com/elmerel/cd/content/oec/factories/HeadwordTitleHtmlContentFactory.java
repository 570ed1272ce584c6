/*
 * Renders a headword title page as HTML. For a page identifier wrapping a headword identifier, it
 * reads an index-structure id from the delegate. An id of -1 returns an empty element. Otherwise
 * it fetches the headword XML from the "oec2" content factory, completes it with getCompleteXml,
 * and transforms it with the headword title stylesheet. IO failures in the transform are logged
 * and rethrown as ContentFactoryException.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.headwords.HeadwordIdentifier;
import com.elmerel.oec2.identifier.TitleForIdxStructIdentifier;

import java.io.IOException;

import org.apache.log4j.Category;

public class HeadwordTitleHtmlContentFactory extends BaseHtmlContentFactory
{
    private static final Category _log =
        Category.getInstance(HeadwordTitleHtmlContentFactory.class);

    public HeadwordTitleHtmlContentFactory()
    {
    }
	
	public boolean accept(ContentIdentifier cid)
	{
		return cid instanceof PageIdentifier
			&& ((PageIdentifier)cid).getDelegateContentIdentifier()
				instanceof HeadwordIdentifier;
	}
	
	public ContentElement getContentElement(ContentIdentifier cid) 
		throws ContentFactoryException
	{
        setXslPath("xsl/cd/HeadwordTitle.xsl");
		
		XmlElement xml;
		
		HtmlElement ret = null;
		
		try
		{
			TitleForIdxStructIdentifier titleId = 
				(TitleForIdxStructIdentifier)((PageIdentifier)cid).getDelegateContentIdentifier();
				
			int idxStructId = titleId.getIdxStructId();
			
			// An id of -1 short-circuits to an empty HtmlElement tied to the page identifier,
			// skipping both the lookup and the transform.
			if (idxStructId == -1)
			{
				return new HtmlElement(cid, "");
			}
				
			HeadwordIdentifier hid = new HeadwordIdentifier(idxStructId);
			
			xml = (XmlElement)ContentFactoryFactory.get("oec2").getContentElement(hid);
			
			String completeXml = getCompleteXml(xml.getAsString());
			
			// The completed XML is rewrapped under the page identifier cid, not the
			// HeadwordIdentifier used for the lookup, before it is transformed.
			ret = transform(new XmlElement(cid, completeXml), cid);
		}
		catch (IOException ie)
		{
		    _log.error("IO exception during transform "+cid, ie);
		    throw new ContentFactoryException(ie);
		}
			
		return ret;
	}
	
}
