/*
 * Renders the title of one index-structure entry as HTML. The entry's title text is looked up by
 * id and wrapped in a title element. The XML is then completed by getCompleteXml and transformed
 * with SimpleTitle.xsl. An id of -1 or a title that is not found yields an empty HtmlElement
 * instead of an error, while IO and SQL failures are logged and rethrown as
 * ContentFactoryException.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.TitleForIdxStructIdentifier;
import com.elmerel.oec2.sql.Lookups;

import java.io.IOException;
import java.sql.SQLException;

import org.apache.log4j.Category;

public class TitleForIdxStructHtmlContentFactory extends BaseHtmlContentFactory {
	
	private final static Category _log = Category.getInstance(TitleForIdxStructHtmlContentFactory.class);

	public TitleForIdxStructHtmlContentFactory() {
		super();
	}
	
	public boolean accept(ContentIdentifier cid) {
		return (cid instanceof PageIdentifier 
		    && ((PageIdentifier)cid).getDelegateContentIdentifier() instanceof TitleForIdxStructIdentifier);
	}

	public ContentElement getContentElement(ContentIdentifier cid) 
		throws ContentFactoryException {
		// The stylesheet path is instance state, reset on every call before any transform runs.
		setXslPath("xsl/cd/SimpleTitle.xsl");
		HtmlElement html = null;
		try {
			TitleForIdxStructIdentifier titleId = 
				((TitleForIdxStructIdentifier)((PageIdentifier)cid).getDelegateContentIdentifier());
			
			//Now minimal XML with title is created.
			int idxStructId = titleId.getIdxStructId();
			// -1 marks an absent entry; it returns empty HTML without touching the database.
			if ( idxStructId == -1 ) {
				return new HtmlElement(cid, "");
			}
			String xmlTitle = Lookups.instance().getIndexEntryTitle(idxStructId);
			if ( xmlTitle == null ) {
				return new HtmlElement(cid, "");
			}
			// The looked-up title goes in as is, so any markup in it becomes part of the document;
			// for example the title "Rome" yields <title>Rome</title>.
			StringBuffer xml = new StringBuffer("<title>");
			xml.append(xmlTitle);
			xml.append("</title>");
			
			String completeXml = getCompleteXml(xml.toString());
			// The XML element and the transform are both keyed by the page identifier, not by the
			// delegate.
			html = transform(new XmlElement(cid, completeXml), cid);
		}
		catch(IOException ie) {
			_log.error("IO exception during transform " + cid, ie);
			throw new ContentFactoryException(ie);
		}
		catch(SQLException e) {
			_log.error("SQL exception during transform " + cid, e);
			throw new ContentFactoryException(e);
		}
		return html;
	}
	
	

}
