/*
 * Serves table-of-contents pages for the EBK library. It applies the EBK section stylesheet and
 * returns the inherited page builder's HTML unchanged.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.TocIdentifier;

import java.io.IOException;
import java.sql.SQLException;

import org.apache.log4j.Category;

public class EbkTocHtmlContentFactory
extends BaseTocHtmlContentFactory {

    /**
     * Accepts only a PageIdentifier wrapping a TocIdentifier, matching the casts in
     * getHtmlElement.
     */
    public boolean accept( ContentIdentifier cid ) {
        return ( cid instanceof PageIdentifier &&
            (( PageIdentifier ) cid).getDelegateContentIdentifier()
            instanceof TocIdentifier );
    }

    public ContentElement getContentElement(ContentIdentifier cid)
    throws ContentFactoryException {

        // Set on every call, since the inherited transform reads the shared path field when it
        // runs.
        setXslPath("xsl/ebk/Section.xsl");
        HtmlElement  html = null;
        try {
            html = this.getHtmlElement(cid);
            return html;

        } catch (SQLException sqle) {
            // Failures are wrapped in ContentFactoryException; these log messages do not include
            // the identifier.
            _log.error("SQL Exception getting html content", sqle);
            throw new ContentFactoryException(sqle);

        } catch (IOException ie) {
            _log.error("IO exception during transform", ie);
            throw new ContentFactoryException(ie);
        }

    }

    /**
     * Becomes the librarySource attribute on the generated article element.
     */
    public String getLibrarySourceName() {
        return "EBK";
    }
    private static final Category _log =
        Category.getInstance(EbkTocHtmlContentFactory.class );
}
