/*
 * Serves the welcome page. It accepts a FeaturesContentIdentifier, either on its own or wrapped in
 * a PageIdentifier. It reads html/welcome.html into an HtmlElement and turns any read failure into
 * a ContentFactoryException.
 */
package com.elmerel.cd.content.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.FeaturesContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The welcome page (View > Welcome: FeaturesContentIdentifier, alone or as a page): the file
 * html/welcome.html of the content folder.
 */
public class FeaturesHtmlContentFactory implements ContentFactory, ContentIdentifierFilter {

    private static final String WELCOME_PAGE = "html/welcome.html";

    public boolean accept(ContentIdentifier cid) {
        // A page identifier is unwrapped to the identifier it delegates to, so both forms are
        // accepted.
        if (cid instanceof PageIdentifier) {
            cid = ((PageIdentifier) cid).getDelegateContentIdentifier();
        }
        return cid instanceof FeaturesContentIdentifier;
    }

    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
        try {
            // The path is relative, so FileInputStream resolves it against the process's working
            // directory.
            InputStream in = new FileInputStream(WELCOME_PAGE);
            try {
                return new HtmlElement(cid, in);
            } finally {
                // The stream is closed once the element is built, including when building it
                // throws.
                in.close();
            }
        } catch (IOException e) {
            // A missing file or a read error are both reported with the page path, and the cause
            // is kept.
            throw new ContentFactoryException("no welcome page " + WELCOME_PAGE, e);
        }
    }
}
