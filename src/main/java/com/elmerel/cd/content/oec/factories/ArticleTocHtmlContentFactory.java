/*
 * Builds the table of contents and expand/collapse sidebar for an article. Both accept and
 * getContentElement unwrap a PageIdentifier first, so a bare or a wrapped ArticleTocIdentifier is
 * handled alike. The identifier itself is sent to the "oec2" factory for the TOC XML. That XML is
 * completed and transformed with parameters combining the article and TOC ids, the library name
 * set through setLibrarySourceName, and four localized labels from the "TableOfContents" bundle.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.ArticleTocIdentifier;
import com.elmerel.oec2.sql.Lookups;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.log4j.Category;

/**
 * ContentFactory responsible for creating the table of content and expand/collapse menu
 * sidebar for an article.
 */
public class ArticleTocHtmlContentFactory extends BaseHtmlContentFactory {

   private static final Category _log =
     Category.getInstance(ArticleTocHtmlContentFactory.class);

  /**
   * Loaded once per class. The four label keys read below must exist in it, because
   * ResourceBundle.getString throws MissingResourceException for an absent key.
   */
  private static final ResourceBundle _RESOURCE_BUNDLE =
      LocaleModel.instance().getResourceBundle("TableOfContents");

  /**
   * @param cid ContentIdentifier, possibly wrapped in a PageIdentifier
   * @return boolean true if ContentIdentifier is an ArticleTocIdentifier
   */
   public boolean accept(ContentIdentifier cid) {
    if (cid instanceof PageIdentifier) {
      cid = ((PageIdentifier) cid).getDelegateContentIdentifier();
    }

    return (cid instanceof ArticleTocIdentifier);
  }

  /**
   *getContentElement
   * Transforms the ArticleTocIdentifier into table of content and expand/collapse menu
   * sidebar HTML by retrieving XML from OEC2 and transforming using a stylesheet.
   * @param cid ContentIdentifier an ArticleTocIdentifier
   * @return HtmlElement
   */
  public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
    // Reassigning the parameter means that the XML lookup and the transform both receive the inner
    // ArticleTocIdentifier, not the page wrapper.
    if (cid instanceof PageIdentifier) {
       cid = ((PageIdentifier) cid).getDelegateContentIdentifier();
    }

    HtmlElement html = null;
    try {

        ArticleTocIdentifier id = (ArticleTocIdentifier) cid;

        int articleId = id.getArticleId();
        // The TOC id is looked up separately and only passed as a stylesheet parameter; the XML
        // request uses the article TOC identifier itself.
        int tocId = Lookups.instance().getTocIdForArticleId(articleId);

        XmlElement xml = (XmlElement) ContentFactoryFactory.get("oec2").getContentElement(id);

        _log.debug("transforming xml");

        Map param = new HashMap();
        // This is null until setLibrarySourceName is called on this instance, and in that case the
        // stylesheet receives a null library.
        param.put("library", getLibrarySourceName());
        param.put("articleId", String.valueOf(articleId));
        param.put("tocId", String.valueOf(tocId));
        param.put("tocExpand", _RESOURCE_BUNDLE.getString("expandAll.text"));
        param.put("tocCollapse", _RESOURCE_BUNDLE.getString("collapseAll.text"));
        param.put("introductionText", _RESOURCE_BUNDLE.getString("introduction.text"));
        param.put("TOCText", _RESOURCE_BUNDLE.getString("tableOfContents.text"));

        // getCompleteXml comes from the base factory; the completed XML element and the transform
        // are both keyed by the unwrapped identifier.
        html = transform(new XmlElement(id, getCompleteXml(xml.getAsString())), id, param);

        if (_log.isDebugEnabled()) {
           _log.debug("xml transformed");
           _log.debug("result: " + html.getAsString());
        }



    } catch (IOException ioe) {
        // Only IOException is converted to ContentFactoryException; runtime exceptions leave the
        // method as they are.
        _log.error("io exception during transform xml", ioe);
        throw new ContentFactoryException("IO exception during transform for article", ioe);
    }
    return html;
  }

  /**
   * This is instance state shared by every call on this factory, so all requests it serves use the
   * same library name.
   */
  private String _library = null;

  public void setLibrarySourceName(String library) {
    _library = library;
  }

  public String getLibrarySourceName() {
    return _library;
  }

  public String getXslPath() {
    return "xsl/cd/ArticleTocSidebar.xsl";
 }
}
