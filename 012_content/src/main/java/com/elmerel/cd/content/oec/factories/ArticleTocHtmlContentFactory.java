/*
 * Renders an article table of contents as HTML. accept admits a PageIdentifier wrapping an
 * ArticleTocIdentifier. getContentElement fetches that delegate's XML from the factory registered
 * as "oec2" and runs it through the inherited transform with the ArticleToc stylesheet.
 */
package com.elmerel.cd.content.oec.factories;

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

import org.apache.log4j.Category;

public class ArticleTocHtmlContentFactory extends BaseHtmlContentFactory {

    private static final Category _log = Category.getInstance(ArticleTocHtmlContentFactory.class);

    public boolean accept(ContentIdentifier cid) {
        return ((cid instanceof PageIdentifier) &&
                (((PageIdentifier)cid).getDelegateContentIdentifier() instanceof ArticleTocIdentifier));
    }


    public ContentElement getContentElement(ContentIdentifier cid)
            throws ContentFactoryException {
        // The stylesheet path is instance state set before the transform reads it. A non-page
        // identifier skips this and then fails the cast below with ClassCastException.
        if (cid instanceof PageIdentifier) {
            this.setXslPath("xsl/ArticleToc.xsl");
        }
        HtmlElement html = null;
        try {
            // The return value is discarded; the call only obtains the Lookups singleton before
            // the fetch.
            Lookups.instance();
            ArticleTocIdentifier id = (ArticleTocIdentifier) ((PageIdentifier) cid).getDelegateContentIdentifier();
            XmlElement xml = (XmlElement)ContentFactoryFactory.get("oec2").getContentElement(id);
            _log.debug("transforming xml");
            html = transform(xml, id);

            if (_log.isDebugEnabled()) {
                _log.debug("xml transformed");
                _log.debug("result: " + html.getAsString());
            }
        } catch (IOException ioe) {
            _log.error("io exception during transform xml", ioe);
            throw new ContentFactoryException("IO exception during transform for article", ioe);
        }
        return html;

    }

}
