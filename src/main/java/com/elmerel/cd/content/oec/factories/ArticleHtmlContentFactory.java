package com.elmerel.cd.content.oec.factories;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.content.oec.identifiers.RelatedContentIdentifier;
import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.cd.model.Library;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.contentfactory.BCDOECHtmlScrubber;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.oec2.identifier.XmlTocTreeIdentifier;
import com.elmerel.oec2.sql.Lookups;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.log4j.Category;

/**
 * ContentFactory responsible for creating HTML for an Article
 */
public abstract class ArticleHtmlContentFactory extends BaseHtmlContentFactory {

  /**
   * Only a PageIdentifier that wraps an ArticleIdentifier is accepted. A bare ArticleIdentifier is
   * rejected, and the casts in getElement depend on this check.
   */
  public boolean accept(ContentIdentifier cid) {
    return cid instanceof PageIdentifier &&
           ((PageIdentifier) cid).getDelegateContentIdentifier() instanceof ArticleIdentifier;
  }

  /**
   * Supplies the "ct" stylesheet parameter and picks the Library used to build the related-content
   * menu.
   */
  public abstract String getLibrarySourceName();

  /**
   * Returns an HtmlElement for the given ContentIdentifier.
   *
   * @param cid PageIdentifier delegating to an ArticleIdentifier
   * @return ContentElement
   */
  public ContentElement getElement(ContentIdentifier cid) throws ContentFactoryException {

    StringBuffer articleXmlBuff = new StringBuffer();
    HtmlElement html = null;

    try {
      ArticleIdentifier aid = (ArticleIdentifier) ((PageIdentifier) cid).getDelegateContentIdentifier();
      int articleId = aid.getArticleId();
      if (_LOG.isDebugEnabled()) {
        _LOG.debug("article id in article html CF: " + articleId);
      }

      boolean isHtmlArticleType = Lookups.instance().isArticleHtmlArticleType(articleId);

      // The TOC tree id is the article id offset by 9000000. For example, article 5644 is read as
      // tree 9005644.
      XmlTocTreeIdentifier id = new XmlTocTreeIdentifier(articleId + 9000000);
      XmlElement xml = (XmlElement) ContentFactoryFactory.get("oec2").getContentElement(id);
      xml = new XmlElement(xml.getContentIdentifier(), xml.getAsString());

      StringBuffer htmlBuffer = new StringBuffer();// contains the scrubbed html of a legacy article

      articleXmlBuff.append("<article>\n");
      // For legacy articles nothing is added inside the wrapper, so the stylesheet sees only
      // "<article>\n\n</article>". The content reaches it through the pageBody parameter instead.
      if (isHtmlArticleType) {
        // construct html for legacy articles
        // scrub html for entities
        htmlBuffer.append(scrubHtmlArticle(xml.getAsString()));

      } else {
        articleXmlBuff.append(xml.getAsString().trim());

        //Append queryStr
        articleXmlBuff.append("<queryStr>");
        // The query is escaped so that it cannot break the wrapper XML. String.valueOf turns a
        // null query into the text "null".
        articleXmlBuff.append(escapeXmlText(String.valueOf(((PageIdentifier) cid).getQuery())));
        articleXmlBuff.append("</queryStr>\n");

        // Append MARKETING_URL
        articleXmlBuff.append("<mUrl>");
        // The marketing URL and product name are appended without escaping, so their configured
        // values must already be valid XML text.
        articleXmlBuff.append(MARKETING_URL);
        articleXmlBuff.append("</mUrl>\n");

        //Append PRODUCT_NAME
        articleXmlBuff.append("<prodName>");
        articleXmlBuff.append(PRODUCT_NAME);
        articleXmlBuff.append("</prodName>\n");

      }

      articleXmlBuff.append("\n</article>");

      if (_LOG.isDebugEnabled()) {
        _LOG.debug("XML:"+ articleXmlBuff.toString());
      }


      // The menu is fetched for every article, BBOY included, so a failure here stops the page
      // even when the menu is not used.
      String relatedContentMenu = getRelatedContentMenu(articleId);
      if (_LOG.isDebugEnabled()) {
        _LOG.debug("Related content menu:" + relatedContentMenu);
      }
      if (isHtmlArticleType) {
        //this is a legacy article *use the legacy xsl*
        _xslPath = "xsl/cd/shared/legacyArticle.xsl";

        Map xslParams = new HashMap();

        int tocId = Lookups.instance().getTocIdForArticleId(articleId);

        // the legacy article title is taken from the TOC lookup
        String legacyTitleStr = Lookups.instance().getTextTitle(tocId);

        xslParams.put("tocId", String.valueOf(tocId));
        xslParams.put("articleId", String.valueOf(articleId));
        xslParams.put("pageBody", htmlBuffer.toString());
        xslParams.put("pageTitle", legacyTitleStr);
        xslParams.put("pageHeading", legacyTitleStr);
        //append RELATED CONTENT MENU
        xslParams.put("relatedContentMenu", relatedContentMenu);

        html = transform(new XmlElement(cid, getCompleteXml(articleXmlBuff.toString())), cid, xslParams);

      } else {

        _xslPath = "xsl/cd/shared/baseArticle.xsl";
        Map xslParams = new HashMap();
        //The articleType is needed as a condition expression if it is equal to BBOY
        // then we do not display RELATED CONTENT MENU
        boolean hasTableOfContents = Lookups.instance().hasTableOfContentsForArticleId(articleId);
        boolean isBBOYArticle = Lookups.instance().isArticleBboyArticleType(articleId);

        xslParams.put("hasToc", String.valueOf(hasTableOfContents));
        xslParams.put("articleId", String.valueOf(articleId));
        xslParams.put("ct", getLibrarySourceName());
        // articleType is only present for BBOY articles, and relatedContentMenu only for the
        // others. The stylesheet must treat a missing parameter as the opposite case.
        if (isBBOYArticle) {
          xslParams.put("articleType", "BBOY");
        }
        // the related content menu is only passed for non-BBOY articles
        if (!isBBOYArticle) {
          //append RELATED CONTENT MENU
          xslParams.put("relatedContentMenu", relatedContentMenu);
        }

        html = transform(new XmlElement(cid, getCompleteXml(articleXmlBuff.toString())), cid, xslParams);

      }

      if (_LOG.isDebugEnabled()) {
        _LOG.debug("html : " + html.getAsString());
      }

    } catch (IOException e) {
      _LOG.error("IOException while processing cid " + cid, e);
      e.printStackTrace();
      throw new ContentFactoryException(e);
    } catch (SQLException e) {
      _LOG.error("SQLException while processing cid " + cid, e);
      throw new ContentFactoryException(e);
    } catch (Exception e) {
      // This also catches the ContentFactoryException thrown by getRelatedContentMenu and wraps it
      // again.
      _LOG.error("Exception while processing cid " + cid, e);
      throw new ContentFactoryException(e);
    }

    // The result always carries the page identifier, not the article identifier.
    return new HtmlElement(cid, html.getAsString());
  }


  private String getRelatedContentMenu(int articleId) throws ContentFactoryException {
    // get the Html cf for related content by giving the other section its id(relcontent = 3)
    RelatedContentIdentifier cid = new RelatedContentIdentifier();
    cid.setArticleId(articleId);
    cid.setLibrary(Library.getLibraryForId(getLibrarySourceName()));
    //related content id for others content = 3
    cid.setSelectedTypeId(3);

    RelatedContentContentFactory cf = new RelatedContentContentFactory();
    HtmlElement html = (HtmlElement) cf.getContentElement(cid);

    return html.getAsString();
  }

  protected String scrubHtmlArticle(String html) {
    html = SCRUBBER.scrub(html);
    return html;
  }

  /**
   * Escapes the five predefined XML entities. It drops control characters below 0x20 except tab,
   * LF and CR, because XML 1.0 does not allow them. For example, "a<b & c" becomes "a&lt;b &amp;
   * c".
   */
  private static String escapeXmlText(String text) {
    StringBuffer out = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&': out.append("&amp;"); break;
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '"': out.append("&quot;"); break;
        case '\'': out.append("&apos;"); break;
        default:
          if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') {
            out.append(c);
          }
      }
    }
    return out.toString();
  }

  /**
   * Costs one TOC lookup per call and returns the tocId, articleId and ct parameters as strings.
   */
  protected Map getXslParams(int articleId) {
    Map xslParams = new HashMap();
    int tocId = Lookups.instance().getTocIdForArticleId(articleId);
    xslParams.put("tocId", String.valueOf(tocId));
    xslParams.put("articleId", String.valueOf(articleId));
    xslParams.put("ct", getLibrarySourceName());
    return xslParams;
  }


  public String getXslPath() {
    return _xslPath;
  }

  private static final Category _LOG = Category.getInstance(ArticleHtmlContentFactory.class);

  protected final static String MARKETING_URL = CdConfigurator.getInstance().getMarketingURL();
  protected final static String PRODUCT_NAME = CdConfigurator.getInstance().getProductName();


  protected final static BCDOECHtmlScrubber SCRUBBER = new BCDOECHtmlScrubber();

  /**
   * The base stylesheet is the default until getElement picks one.
   */
  private String _xslPath = "xsl/cd/shared/baseArticle.xsl";

  private static final ResourceBundle _RESOURCE_BUNDLE =
      LocaleModel.instance().getResourceBundle("BaseArticle");
}
