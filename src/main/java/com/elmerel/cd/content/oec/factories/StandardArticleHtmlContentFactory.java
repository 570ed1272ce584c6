/*
 * Accepts page identifiers whose delegate is an ArticleIdentifier and leaves all building to
 * EbArticleHtmlContentFactory, changing only the library source name it reports to STANDARD.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.ArticleIdentifier;

import org.apache.log4j.Category;

/**
 * Creates html from an ArticleIdentifier
 *
 *
 */
public class StandardArticleHtmlContentFactory
    extends EbArticleHtmlContentFactory {

    /**
     * @see com.elmerel.contentfactory.ContentFactory#accept(ContentIdentifier)
     */
    public boolean accept(ContentIdentifier cid) {
        // The test looks only at the delegate's type, so an article identifier from any library
        // passes.
        return cid instanceof PageIdentifier &&
            ((PageIdentifier) cid).getDelegateContentIdentifier()
            instanceof ArticleIdentifier;
    }

    /**
     * @see com.elmerel.contentfactory.ContentFactory#getContentElement(ContentIdentifier)
     */
    public ContentElement getContentElement(ContentIdentifier cid) throws
        ContentFactoryException {

		// Nothing is added here; the inherited build runs as is.
		return super.getContentElement(cid);
    }

    public String getLibrarySourceName() {
        return "STANDARD";
    }

    /**
     * Logger
     */
    private static final Category _log = Category.getInstance(
        StandardArticleHtmlContentFactory.class);

}
// end class StandardArticleHtmlContentFactory
