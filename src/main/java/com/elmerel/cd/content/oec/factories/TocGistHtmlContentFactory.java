/*
 * Both accepted forms of gist request end up as one table-of-contents node id. An article is
 * mapped to its node through Lookups. The node's XML is then completed, trimmed and transformed,
 * and the transform is keyed by the node identifier.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.GistIdentifier;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.oec2.identifier.TocIdentifier;
import com.elmerel.oec2.identifier.XmlTocNodeIdentifier;
import com.elmerel.oec2.sql.Lookups;

import java.io.IOException;

/**
 * Renders the gist of a table-of-contents node, or of an article (its root node). It fetches the
 * node's XML from the oec2 factory and transforms it with Gist.xsl.
 */
public class TocGistHtmlContentFactory extends BaseHtmlContentFactory {
	
	public TocGistHtmlContentFactory() {
		super();
	}
	
	public boolean accept(ContentIdentifier cid) {
		return (cid instanceof GistIdentifier 
		    && (((GistIdentifier)cid).getDelegateContentIdentifier() instanceof TocIdentifier
		        || ((GistIdentifier)cid).getDelegateContentIdentifier() instanceof ArticleIdentifier));
	}
	
	public ContentElement getContentElement(ContentIdentifier cid) 
			throws ContentFactoryException {
		// Set on the instance at each call, before the transform reads it.
		setXslPath("xsl/cd/Gist.xsl");
		HtmlElement html = null;
		
		try {
			ContentIdentifier of = ((GistIdentifier)cid).getDelegateContentIdentifier();
			// an article's gist is the gist of its root TOC node
			int tocId = of instanceof TocIdentifier ? ((TocIdentifier)of).getTocId()
				: Lookups.instance().getTocIdForArticleId(((ArticleIdentifier)of).getArticleId());
			// Example: a TocIdentifier of 42 goes straight to node 42, while an ArticleIdentifier
			// is mapped by lookup; the cast in the lookup branch assumes accept has limited the
			// delegate to these two types.
			XmlTocNodeIdentifier xmlTocNodeId = new XmlTocNodeIdentifier(tocId);
			XmlElement xml = (XmlElement)ContentFactoryFactory.get("oec2").getContentElement(xmlTocNodeId);
			// Trimming strips whitespace around the completed XML before it is handed to the
			// transform.
			String completeXml = getCompleteXml(xml.getAsString()).trim();
			// The XmlElement keeps the gist identifier while the transform is keyed by the node
			// identifier.
			html = transform(new XmlElement(cid,completeXml), xmlTocNodeId);
		}
		catch(IOException e) {
			// Only IOException is wrapped, with the gist identifier in the message; unchecked
			// failures pass through.
			throw new ContentFactoryException("IOException due to transform in "
					+ "GistHtmlContentFactory : " + cid, e);
		}
		return html;
	}
}
