/*
 * Builds a complete article page as HTML for a page identifier that wraps an article identifier.
 * The caller first checks `accept`, then calls `getContentElement`. That method collects named
 * tokens in a map: the two configured library properties, the article id, the title (used twice)
 * and the body. The title and body come back through the content bundle's chained factory. The
 * tokens are substituted into a template read once from the classpath and cached per instance, so
 * `librarySourceName`, `libraryArticleTypeDescription` and `templateFileLocation` must be set
 * before the first request.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.cd.content.formatter.ArticleFormatter;
import com.elmerel.cd.content.formatter.SimpleArticleFormatter;
import com.elmerel.cd.content.oec.ArticleConstants;
import com.elmerel.cd.content.oec.identifiers.ArticleBodyIdentifier;
import com.elmerel.cd.content.oec.identifiers.ArticleTitleIdentifier;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.contentfactory.BCDOECHtmlScrubber;
import com.elmerel.oec2.identifier.ArticleIdentifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;

/**
 * Description :
 * Assembles the full article HTML for a page identifier wrapping an article
 * identifier. The article title and body are retrieved from the library's
 * content bundle and substituted, together with the library settings, into
 * the article template.
 */
public class ArticleAssemblerContentFactory implements ContentFactory,
        ContentIdentifierFilter,
        ArticleConstants {

    /**
     * ContentIdentifierFilter interface implementation
     */
    public boolean accept(ContentIdentifier cid) {
        // Both checks must pass: a plain article identifier, or a page identifier wrapping
        // anything else, is refused, and a null identifier fails the `instanceof` test.
        return cid instanceof PageIdentifier
                && ((PageIdentifier) cid).getDelegateContentIdentifier() instanceof ArticleIdentifier;
    }

    /**
     * ContentFactory interface implementation. Retrieves the html article
     * content.
     */
    public ContentElement getContentElement(ContentIdentifier cid)
            throws ContentFactoryException {

        // The map keys are the token names the formatter replaces in the template, such as
        // `ARTICLE_BODY`.
        Map articleTokens = new HashMap();
        // These two calls sit outside the try block, so a missing configuration property throws
        // its own `ContentFactoryException` without being logged or wrapped.
        addArticleTypeDescription(articleTokens);
        addLibrarySourceName(articleTokens);
        try {

            // This cast relies on `accept` having passed; any other identifier throws
            // `ClassCastException` here, which the catch below logs and wraps.
            ArticleIdentifier aid =
                    (ArticleIdentifier) ((PageIdentifier) cid).getDelegateContentIdentifier();
            int articleId = aid.getArticleId();
            if (_LOG.isDebugEnabled()) {
                _LOG.debug("articleID:" + articleId);
            }
            articleTokens.put("ARTICLE_ID", String.valueOf(articleId));

            // get title
            HtmlElement titleElement = getTitleElement(articleId);
            articleTokens.put("PAGE_TITLE", titleElement.getAsString());
            // The same title string fills both `PAGE_TITLE` and `HEADER_TITLE`, so the template
            // can place it in the document title and in the visible heading.
            articleTokens.put("HEADER_TITLE", titleElement.getAsString());

            // get body
            ArticleBodyIdentifier bodyId = new ArticleBodyIdentifier(articleId);
            // The body is requested through the chained factory with an `ArticleBodyIdentifier`,
            // which `ArticleBodyContentFactory` accepts; the result is cast to `HtmlElement`.
            HtmlElement bodyElement = (HtmlElement) getBundle()
            .getChainedContentFactory().getContentElement(bodyId);
            articleTokens.put("ARTICLE_BODY", bodyElement.getAsString());
            String articleHtml = getArticle(articleTokens);
            return new HtmlElement(cid, articleHtml);

        } catch (Exception e) {
            // Every failure inside the block, including a template load error that is already a
            // `ContentFactoryException`, is logged with the identifier and wrapped again.
            _LOG.error("Exception while processing cid " + cid , e);
            throw new ContentFactoryException(e);
        }
    }

    private String getArticle(Map articleTokens) throws ContentFactoryException {
        // The template is loaded lazily on first use and kept afterwards; a later change to
        // `templateFileLocation` has no effect on an instance that has already loaded it.
        if (_template == null) initializeTemplate();
        return ARTICLE_FORMATTER.replaceTokens(articleTokens, _template);
    }

    private void initializeTemplate() throws ContentFactoryException {

        // `readLine` drops line terminators and the lines are appended back to back, so `<html>`
        // followed by `<body>` on the next line becomes `<html><body>`.
        StringBuffer buff = new StringBuffer();
        BufferedReader in = null;
        InputStream inStream = null;
        ClassLoader loader;

        try {
            if(_LOG.isDebugEnabled()){
                _LOG.debug("attempting to load template file:"
                        + getTemplateFileLocation());
            }
               loader = Thread.currentThread().getContextClassLoader();
               // If the resource is not found, this returns null and the `InputStreamReader`
               // constructor throws; the catch wraps that in `ContentFactoryException`. No charset
               // is given, so the platform default decodes the file.
               inStream = loader.getResourceAsStream(getTemplateFileLocation());
               in = new BufferedReader(new InputStreamReader(inStream));
               String line = null;
               while ((line = in.readLine()) != null) {
                   buff.append(line);
               }
        } catch (Exception e) {
            throw new ContentFactoryException(e);
        } finally {
            try {
                // Closing the reader also closes the stream it wraps, so the stream is closed
                // directly only when the reader was never built.
                if (in != null) {
                    in.close();
                } else if (inStream != null) {
                    inStream.close();
                }
            } catch (IOException e) {
                _LOG.warn("unable to close template file:" + getTemplateFileLocation(), e);
            }
        }
        // This is reached only after a full read, so a failed load leaves `_template` null and the
        // next request tries again.
        _template = buff.toString();
    }

    private ContentBundle getBundle() throws ContentFactoryException {
        // The bundle is looked up again on every call, keyed by the configured library source
        // name.
        return ContentManager.getInstance().getContentBundle(
                getLibrarySourceName());
    }

    private void addArticleTypeDescription(Map articleTokens)
            throws ContentFactoryException {
        // Required configuration: without it the page cannot be assembled, and the request fails
        // before any content is fetched.
        if (getLibraryArticleTypeDescription() != null) {
            articleTokens.put("ARTICLE_TYPE_DESCRIPTION",
                    getLibraryArticleTypeDescription());
        } else {
            throw new ContentFactoryException("articleTypeDescription property must be set");
        }
    }

    private void addLibrarySourceName(Map articleTokens)
            throws ContentFactoryException {
        if (getLibrarySourceName() != null) {
            articleTokens.put("LIBRARY_SOURCE_NAME", getLibrarySourceName());
        } else {
            throw new ContentFactoryException("librarySourceName property must be set");
        }
    }

    /**
     * The method is protected so a subclass can supply the title differently. It fetches the title
     * the same way the body is fetched, through the bundle's chained factory.
     */
    protected HtmlElement getTitleElement(int articleId) throws ContentFactoryException {
        ArticleTitleIdentifier atid = new ArticleTitleIdentifier(articleId);
        HtmlElement titleElement = (HtmlElement) getBundle()
                .getChainedContentFactory().getContentElement(atid);
        if(_LOG.isDebugEnabled()){
            _LOG.debug("titleElement: " +  titleElement.getAsString());
        }
        return titleElement;
    }

    /**
     * Gets the librarySourceName. <p>
     *
     * @return - the librarySourceName
     */
    public String getLibrarySourceName() {
        return _librarySourceName;
    }

    /**
     * Sets the librarySourceName. <p>
     *
     * @param librarySourceName -
     *            the librarySourceName to set
     */
    public void setLibrarySourceName(String librarySourceName) {
        _librarySourceName = librarySourceName;
    }

    /**
     * Gets the libraryArticleTypeDescription. <p>
     *
     * @return - the libraryArticleTypeDescription
     */
    public String getLibraryArticleTypeDescription() {
        return _libraryArticleTypeDescription;
    }

    /**
     * Sets the libraryArticleTypeDescription. <p>
     *
     * @param libraryArticleTypeDescription -
     *            the libraryArticleTypeDescription to set
     */
    public void setLibraryArticleTypeDescription(
            String libraryArticleTypeDescription) {
        _libraryArticleTypeDescription = libraryArticleTypeDescription;
    }

    /**
     * Gets the templateFileLocation. <p>
     *
     * @return - the templateFileLocation
     */
    public String getTemplateFileLocation() {
        return _templateFileLocation;
    }

    /**
     * Sets the templateFileLocation. <p>
     *
     * @param templateFileLocation -
     *            the templateFileLocation to set
     */
    public void setTemplateFileLocation(String templateFileLocation) {
        _templateFileLocation = templateFileLocation;
    }

    private static final Category _LOG = Category.getInstance(ArticleAssemblerContentFactory.class);

    private String _librarySourceName;

    private String _libraryArticleTypeDescription;

    private String _templateFileLocation;

    /**
     * Cached template text; it stays null until `initializeTemplate` completes.
     */
    private String _template;

    protected static final BCDOECHtmlScrubber SCRUBBER = new BCDOECHtmlScrubber();

    /**
     * A single formatter shared by every instance; it is static and not final.
     */
    protected static ArticleFormatter ARTICLE_FORMATTER = new SimpleArticleFormatter();

}
