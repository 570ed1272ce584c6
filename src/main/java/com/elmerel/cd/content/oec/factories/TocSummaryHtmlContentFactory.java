/*
 * Builds the heading shown for a table-of-contents node. For a summary identifier wrapping a TOC
 * identifier, getXmlElement fetches the node's heading and its article's metadata from the oec2
 * factory and looks up the article type and, when needed, an identifier or browse parent text. It
 * composes a small title document from these parts. getContentElement transforms that document
 * with Title.xsl, which is set once in the constructor. Every failure other than a
 * ContentFactoryException is wrapped with the summary identifier in its message.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;
import com.elmerel.oec2.element.ArticleMetaDataElement;
import com.elmerel.oec2.element.TocHeading;
import com.elmerel.oec2.identifier.ArticleMetaDataIdentifier;
import com.elmerel.oec2.identifier.TocHeadingIdentifier;
import com.elmerel.oec2.identifier.TocIdentifier;
import com.elmerel.oec2.sql.Lookups;

import org.apache.log4j.Category;

public class TocSummaryHtmlContentFactory extends BaseHtmlContentFactory {
	private static Category _LOG = 
		Category.getInstance(TocSummaryHtmlContentFactory.class);
	
	/**
	 * Only summary identifiers wrapping a TocIdentifier are accepted; null gives false.
	 */
	public boolean accept(ContentIdentifier cid) {
		return (cid instanceof SummaryIdentifier 
		    && ((SummaryIdentifier)cid).getDelegateContentIdentifier() instanceof TocIdentifier);
	}
	
	public TocSummaryHtmlContentFactory() {
		// The stylesheet is fixed at construction, not per call.
		setXslPath("xsl/cd/Title.xsl");
	}
	
	public ContentElement getContentElement(ContentIdentifier cid) 
		throws ContentFactoryException {
		
		TocIdentifier tocId = 
			(TocIdentifier)((SummaryIdentifier)cid).getDelegateContentIdentifier();
		
		HtmlElement html = null;
		try {
			ContentFactoryFactory.get("oec2");
			html = transform(getXmlElement(tocId), cid);
			if ( _LOG.isDebugEnabled() ) {
				_LOG.debug(tocId + ": " + html.getAsString());
			}
		}
		catch(Exception x) {
			// A ContentFactoryException is rethrown as is, so it is not wrapped a second time.
			if (x instanceof ContentFactoryException) {
				throw (ContentFactoryException)x;
			}
			ContentFactoryException cfx = new ContentFactoryException(
			        "Error transforming element for cid: " + cid, x);
			cfx.fillInStackTrace();
			throw cfx;
		}
		return html;
	}
	
	protected XmlElement getXmlElement(TocIdentifier tocId) 
		throws Exception {
		ContentFactory factory = ContentFactoryFactory.get("oec2");
		
		TocHeadingIdentifier tocHeadingId = new TocHeadingIdentifier(tocId.getTocId());
		
		TocHeading tocHeading = 
			(TocHeading)factory.getContentElement(tocHeadingId);
		String sectionTitle = tocHeading.getXmlTitle();
		
		// The heading names the article, whose metadata supplies the article title.
		int articleId = tocHeading.getArticleId();
		ArticleMetaDataIdentifier articleMDId = new ArticleMetaDataIdentifier(articleId);
		ArticleMetaDataElement metaData = 
			(ArticleMetaDataElement)factory.getContentElement(articleMDId);
		
		String articleTitle = metaData.getXmlTitle();

		// The type name decides both the yearInReview element and the browse-parent fallback
		// below.
		String articleType = Lookups.instance().getArticleTypeName(articleId);   // Including yearInReview in the Heading.
		// At level 0 the article title replaces the section title, so the comparison below is then
		// always false and the else branch runs.
		if ( tocHeading.getTocLevel() == 0 ) {
			sectionTitle = articleTitle;
		}
		StringBuffer xmlBuffer = new StringBuffer();
		xmlBuffer.append("\n<title>");

		// A type name starting with "Boy" adds a yearInReview element ahead of the section title,
		// e.g. type "Boy2000" gives <yearInReview>Boy2000</yearInReview>.
		if (articleType.startsWith("Boy")) {
			xmlBuffer.append("<yearInReview>");
			xmlBuffer.append(articleType);
			xmlBuffer.append("</yearInReview>");
		}
		xmlBuffer.append("<sectionTitle>");
		xmlBuffer.append(sectionTitle);
		xmlBuffer.append("</sectionTitle>");
		// Worked cases: section "Causes" under article "War" emits both titles; matching titles or
		// a null article title keep only the section title and go to the else branch for an
		// identifier and, for "Boy" types, a browse-parent title.
		if ( !(articleTitle==null || articleTitle.equals(sectionTitle)) ) {
			xmlBuffer.append("<articleTitle>");
			xmlBuffer.append(articleTitle);
			xmlBuffer.append("</articleTitle>");
		}
		else {
			String ident = Lookups.instance().getSgmlIdentifierFromArticleId(articleId);
			// A null or blank identifier adds no element.
			if ( ident != null && ident.trim().length() > 0 ) {
			  xmlBuffer.append("<identifier>");
			  xmlBuffer.append(ident);
			  xmlBuffer.append("</identifier>");
			}
			if (articleType.startsWith("Boy")) {
				// articleTitle is reused for the browse-parent text looked up by toc id; a null
				// result adds nothing.
				articleTitle = Lookups.instance().getBboyBrowseParentText(tocId.getTocId());
				if (articleTitle != null) {
					xmlBuffer.append("<articleTitle>");
					xmlBuffer.append(articleTitle);
					xmlBuffer.append("</articleTitle>");
				}
			}
		}
		xmlBuffer.append("</title>");
		if ( _LOG.isDebugEnabled() ) {
			_LOG.debug(tocId + ": " + xmlBuffer.toString());
		}
		// The fragment is completed by getCompleteXml and keyed by the TOC identifier, not the
		// summary identifier.
		return new XmlElement(tocId,getCompleteXml(xmlBuffer.toString()));
	}
}
