/*
 * Renders table-of-contents pages for page identifiers that wrap a TocIdentifier, using the EBI
 * section stylesheet and the library name "EBI". It returns the inherited getHtmlElement result
 * without any classic-markup conversion.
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

public class EbiTocHtmlContentFactory extends BaseTocHtmlContentFactory {
    private static final Category _log = Category.getInstance(EbiTocHtmlContentFactory.class);

    public boolean accept(ContentIdentifier cid) {
        return cid instanceof PageIdentifier
               && ((PageIdentifier)cid).getDelegateContentIdentifier() instanceof TocIdentifier;
    }

    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
        HtmlElement html = null;
        // The path is set on each call before the build, so this instance always uses the EBI
        // section stylesheet whatever an earlier call left.
        this.setXslPath("xsl/cd/ebi/Section.xsl");
        try {
            html = getHtmlElement(cid);
            return html;
        }
        catch (SQLException sqle) {
            _log.error("SQL Exception getting html content " + cid, sqle);
            throw new ContentFactoryException(sqle);
        }
        catch (IOException ie) {
            _log.error("IO exception during transform " + cid, ie);
            throw new ContentFactoryException(ie);
        }
    }

    public String getLibrarySourceName() {
        return "EBI";
    }
}
