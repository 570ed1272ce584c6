/*
 * Renders an EB article page as HTML from its table-of-contents tree. For a page identifier
 * wrapping an ArticleIdentifier, it derives an XmlTocTreeIdentifier by offsetting the article id
 * and fetches that XML from the "oec2" content factory. It completes the XML with getCompleteXml,
 * keeping the tree's identifier, and transforms it with the MacEBArticle stylesheet.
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

public class MacEBArticleHtmlContentFactory extends BaseHtmlContentFactory
{
	
	public MacEBArticleHtmlContentFactory()
	{
		super();
        // _xslPath has a field initializer, and such initializers run after super() returns and
        // before this line, so the field already holds the stylesheet path here.
        setXslPath(_xslPath);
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

	public ContentElement getContentElement(ContentIdentifier cid) 
		throws ContentFactoryException
	{
		return getElement(cid);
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

		// The tree id is the article id plus 9000000, so article 1234 is looked up as tree
		// 9001234; the result is cast to XmlElement.
		XmlElement xml = (XmlElement)ContentFactoryFactory.get("oec2").getContentElement(id);
		xml = new XmlElement(xml.getContentIdentifier(), getCompleteXml(xml.getAsString()));

		try
		{        
			// Only an IOException from the transform is caught, and it is rethrown wrapped in
			// ContentFactoryException.
			return transform(xml, cid);
		}
		catch (IOException e)
		{
			throw new ContentFactoryException(e);
		}
	}
    
    public static void main (String[] args)
    {
        
    }

    private String _xslPath = "xsl/cd/eb/MacEBArticle.xsl";
}
