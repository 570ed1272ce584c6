/*
 * Produces the HTML body of one article. The XML for the article's table-of-contents tree is
 * fetched from the `oec2` content factory and expanded to its complete form. It is then passed to
 * the inherited `transform` together with the identifier, which uses the per-article XSL
 * parameters built here. The XSL path is held as a configured property.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.cd.content.oec.identifiers.ArticleBodyIdentifier;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.contentfactory.BCDOECHtmlScrubber;
import com.elmerel.oec2.identifier.XmlTocTreeIdentifier;
import com.elmerel.oec2.sql.Lookups;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;

/**
 * Retrieves the XML document for an article
 * and then converts it to an HTML payload.
 */
public class ArticleBodyContentFactory extends BaseHtmlContentFactory {

    /**
     * @see ContentIdentifierFilter
     */
    public boolean accept(ContentIdentifier cid) {
        // Only body identifiers are accepted; `getContentElement` casts without checking.
        return (cid instanceof ArticleBodyIdentifier);
    }

    /**
     * Returns the HtmlElement representing the article body.
     *
     * @see ContentFactory
     */
    public ContentElement getContentElement(ContentIdentifier cid)
            throws ContentFactoryException {

        ArticleBodyIdentifier aid = (ArticleBodyIdentifier) cid;
        int articleId = aid.getArticleId();

        if(_LOG.isDebugEnabled()){
            _LOG.debug("article id in article html CF: " + articleId);
        }

        // The lookup runs before any XML is fetched, so a database failure aborts the request as a
        // `ContentFactoryException`; the boolean result is not used here.
        isHtmlArticleType(articleId);

        // The tree identifier is the article id offset by 9000000; for example, article 5644 gives
        // 9005644.
        XmlTocTreeIdentifier id = new XmlTocTreeIdentifier(articleId + 9000000);
        ContentFactoryFactory cff = ContentFactoryFactory.get("oec2");

        // The `oec2` factory is expected to return an `XmlElement` for this identifier; any other
        // type fails the cast.
        XmlElement xml = (XmlElement)cff.getContentElement(id);

        // replace the element with one holding the complete XML
        xml = new XmlElement(xml.getContentIdentifier(),getCompleteXml(xml.getAsString()));

        try {
            // `transform` can throw `IOException`, which is wrapped so callers only see
            // `ContentFactoryException`.
            return transform(xml, cid);
        } catch (IOException ioe) {
            throw new ContentFactoryException(ioe);
        }
    }

    protected boolean isHtmlArticleType(int articleId) throws ContentFactoryException {
        try {
            return Lookups.instance().isArticleHtmlArticleType(articleId);
        } catch (SQLException sqle) {
            throw new ContentFactoryException(sqle);
        }
    }

    /**
     * @see BaseHtmlContentFactory
     */
    protected Map getXslParams(int articleId) {
        Map xslParams = new HashMap();
        // `tocId` is built as text by prefixing "9" to the id, so article 5644 gives "95644",
        // while `articleId` is "5644".
        xslParams.put("tocId", "9" + String.valueOf(articleId));
        xslParams.put("articleId", String.valueOf(articleId));
        return xslParams;
    }



    public String getXslPath() {
        return _xslPath;
    }

    public void setXslPath(String xslPath) {
        _xslPath = xslPath;
    }

    /**
     * Class static logger.
     */
    private static final Category _LOG = Category.getInstance(ArticleBodyContentFactory.class);

    /**
     * Location on the classpath of the XSL stylesheet
     */
    private String _xslPath;

    /**
     * Shared HTML scrubber.
     */
    protected static final BCDOECHtmlScrubber SCRUBBER = new BCDOECHtmlScrubber();
}
