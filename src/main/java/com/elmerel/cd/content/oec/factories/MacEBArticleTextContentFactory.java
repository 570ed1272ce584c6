/*
 * Turns an EB article into output through the MacEBArticleText stylesheet, which is set once in
 * the constructor. For a page identifier wrapping an ArticleIdentifier, it offsets the article id
 * to address the table-of-contents tree and fetches that XML from the "oec2" factory. It completes
 * the XML with getCompleteXml and transforms it.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.oec2.identifier.XmlTocTreeIdentifier;

import java.io.IOException;

public class MacEBArticleTextContentFactory extends BaseTextContentFactory
{
	
	public MacEBArticleTextContentFactory()
	{
		super();
        setXslPath("xsl/cd/eb/MacEBArticleText.xsl");
	}

	public ContentElement getContentElement(ContentIdentifier cid) 
		throws ContentFactoryException
	{
		return getElement(cid);
	}

	public boolean accept(ContentIdentifier cid)
	{
		return cid instanceof PageIdentifier
			&& ((PageIdentifier)cid).getDelegateContentIdentifier()
				instanceof ArticleIdentifier;
	}
	
	public String getLibrarySourceName()
	{
		return "EB";
	}

	public ContentElement getElement(ContentIdentifier cid) 
		throws ContentFactoryException
	{			
		ArticleIdentifier aid = (ArticleIdentifier)
									((PageIdentifier)cid)
										.getDelegateContentIdentifier();

		// Create the xml tocTree 
		XmlTocTreeIdentifier id =
			new XmlTocTreeIdentifier(aid.getArticleId() + 9000000);

		// The tree id is the article id plus 9000000; article 57, for example, reads tree 9000057.
		XmlElement xml = (XmlElement)ContentFactoryFactory.get("oec2").getContentElement(id);
		// The rewrapped element keeps the tree's identifier; only its XML string is replaced by
		// the completed one.
		xml = new XmlElement(xml.getContentIdentifier(), getCompleteXml(xml.getAsString()));

		try
		{        
			// An IOException from the transform is rethrown wrapped in ContentFactoryException.
			return transform(xml, cid);
		}
		catch (IOException e)
		{
			throw new ContentFactoryException(e);
		}
	}
}
