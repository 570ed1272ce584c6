/*
 * Renders an article's title as HTML. The article id is mapped to its TOC id, and the TOC node for
 * that id is fetched from the "oec2" factory. The node's XML is wrapped in an article element
 * behind a DOCTYPE that pulls in the default entity set, and the result is transformed with a
 * stylesheet. A missing TOC node yields null rather than an exception.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.cd.content.oec.identifiers.ArticleTitleIdentifier;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.element.TocNode;
import com.elmerel.oec2.identifier.TocNodeIdentifier;
import com.elmerel.oec2.sql.Lookups;

import java.io.IOException;

import org.apache.log4j.Category;

public class ArticleTitleContentFactory extends com.elmerel.contentfactory.factories.BaseHtmlContentFactory {



  public boolean accept(ContentIdentifier cid) {
    return (cid instanceof ArticleTitleIdentifier);
   }


  public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
    HtmlElement html = null;
    try {

      ArticleTitleIdentifier titleId = (ArticleTitleIdentifier) cid;
      //now get the tocId for the articleId here by calling the Lookups
      int articleId = titleId.getArticleId();
      // The title is read from the TOC node rather than the article, so the article id has to be
      // translated to a TOC id first.
      int tocId = Lookups.instance().getTocIdForArticleId(articleId);

      TocNodeIdentifier tocNodeId = new TocNodeIdentifier(tocId);
      TocNode firstNodeXml = (TocNode) ContentFactoryFactory.get("oec2").getContentElement(tocNodeId);

      // Callers get null, not an empty element, when the TOC has no node for this article, so they
      // must check for it.
      if(firstNodeXml == null) {
        return null;
      }


      StringBuffer xml = new StringBuffer();
      xml.append("<?xml version=\"1.0\"?>\n");
      // The internal subset declares and then references an external parameter entity, so named
      // entities inside the node XML can resolve when the document is parsed.
      xml.append("<!DOCTYPE article [\n");
      xml.append("<!ENTITY % oecdefault SYSTEM \"http://www.elmerel.com/entities/oec/default\">\n");
      xml.append("%oecdefault;\n");
      xml.append("]>");

      xml.append("<article>");
      xml.append(firstNodeXml.getXmlContent());
      xml.append("</article>");

      // The XML element carries no identifier; only the title identifier is handed to transform.
      XmlElement xmlElement = new XmlElement(null, xml.toString());
      if (_LOG.isDebugEnabled()) {
        _LOG.debug("articleTitle xml: " + xmlElement.getAsString());
      }

      html = transform(xmlElement, cid);

    } catch (IOException ioe) {
      _LOG.error("io exception during transform xml", ioe);
      throw new ContentFactoryException("IO exception during transform for title", ioe);
    }

    return html;
  }

  public String getXslPathForId() {
     return "xsl/cd/eb/articleTitle.xsl";
  }

  /**
   * Prepends the same entity DOCTYPE as getContentElement, without the XML declaration, so
   * originalXml must start at its root element.
   */
  public String getCompleteXml(String originalXml) {
    StringBuffer xml = new StringBuffer();
    xml.append("<!DOCTYPE article [\n");
    xml.append("<!ENTITY % oecdefault SYSTEM \"http://www.elmerel.com/entities/oec/default\">\n");
    xml.append("%oecdefault;\n");
    xml.append("]>");

    xml.append(originalXml);

    return xml.toString();
  }

   private static final Category _LOG = Category.getInstance(ArticleTitleContentFactory.class);

}
