/*
 * Serves HTML for table-of-contents pages of the EBK library. It accepts page identifiers that
 * wrap a TocIdentifier, points the inherited XSL path at the EBK section stylesheet, and passes
 * the identifier to the inherited getHtmlElement to load and transform. SQL and IO failures are
 * logged and rethrown wrapped in ContentFactoryException.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.TocIdentifier;

import java.io.IOException;
import java.sql.SQLException;

import org.apache.log4j.Category;

public class EbkTocHtmlContentFactory extends BaseTocHtmlContentFactory
{
    private static final Category _log =
        Category.getInstance(EbkTocHtmlContentFactory.class);

	
	public boolean accept(ContentIdentifier cid)
	{
		return cid instanceof PageIdentifier
			&& ((PageIdentifier)cid).getDelegateContentIdentifier()
				instanceof TocIdentifier;
	}
	
	public ContentElement getContentElement(ContentIdentifier cid) 
		throws ContentFactoryException
	{
        // The path is set on every call, before getHtmlElement runs, so the EBK section stylesheet
        // is in place for the transform.
        setXslPath("xsl/cd/ebk/Section.xsl");
		
        HtmlElement html = null;
		
		try
		{		
			html = getHtmlElement(cid);
		}
		catch (SQLException sqle)
		{
		    _log.error("SQL Exception getting html content", sqle);
		    throw new ContentFactoryException(sqle);
		}
		catch (IOException ie)
		{
		    _log.error("IO exception during transform", ie);
		    throw new ContentFactoryException(ie);
		}

		return html;
	}

	/**
	 * Fixed library source name for this factory, the same string for every identifier.
	 */
	public String getLibrarySourceName()
	{
		return "EBK";
	}
	
}
