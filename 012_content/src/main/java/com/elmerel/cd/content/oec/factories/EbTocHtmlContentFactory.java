/*
 * Serves table-of-contents pages for the EB library. It sets the EB section stylesheet, delegates
 * to the inherited page builder, and reparses pages that contain classic-article markup.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.ClassicArticleParser;
import com.elmerel.oec2.identifier.TocIdentifier;

import java.io.IOException;
import java.sql.SQLException;

import org.apache.log4j.Category;

public class EbTocHtmlContentFactory
extends BaseTocHtmlContentFactory {

    /**
     * Accepts only a PageIdentifier wrapping a TocIdentifier, the shape getHtmlElement casts to.
     */
    public boolean accept( ContentIdentifier cid ) {
        return ( cid instanceof PageIdentifier &&
            (( PageIdentifier ) cid).getDelegateContentIdentifier()
            instanceof TocIdentifier );
    }

    public ContentElement getContentElement(ContentIdentifier cid)
    throws ContentFactoryException {

        // Set on every call before getHtmlElement, because the inherited transform reads the
        // shared field at call time.
        setXslPath("xsl/eb/Section.xsl");
        HtmlElement  html = null;

        try {
            html = this.getHtmlElement(cid);
            String htmlStr = html.getAsString();
            // When the classic marker occurs after the first character, ClassicArticleParser
            // rebuilds the HTML under the same identifier; all other pages are returned unchanged.
            if ( html.getAsString().indexOf( "<classic" ) > 0 ) {
                // parse the classic article
                html = new HtmlElement( cid, ClassicArticleParser.parseClassicArticle( htmlStr ) );
            }
            return html;

        } catch (SQLException sqle) {
           // Logged with the identifier, then wrapped in ContentFactoryException, the only checked
           // exception this method declares.
           _log.error("SQL Exception getting html content " + cid, sqle);
           throw new ContentFactoryException(sqle);

       } catch (IOException ie) {
           _log.error("IO exception during transform " + cid, ie);
           throw new ContentFactoryException(ie);
       }

   }

   public String getLibrarySourceName() {
       return "EB";
   }

   private static final Category _log =
       Category.getInstance(EbTocHtmlContentFactory.class );
}
