/*
 * Serves table-of-contents pages for the EBI library. It sets the EBI section stylesheet and
 * returns the inherited page builder's HTML without further processing.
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

public class EbiTocHtmlContentFactory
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

            HtmlElement  html = null;
            // Set on every call, because the inherited transform reads the shared path field when
            // it runs.
            setXslPath("xsl/ebi/Section.xsl");

            try {
                html = this.getHtmlElement(cid);
                return html;

            } catch (SQLException sqle) {
               // SQL and IO failures are logged with the identifier and rethrown as
               // ContentFactoryException.
               _log.error("SQL Exception getting html content " + cid, sqle);
               throw new ContentFactoryException(sqle);

           } catch (IOException ie) {
               _log.error("IO exception during transform " + cid, ie);
               throw new ContentFactoryException(ie);
           }

       }

       /**
        * Becomes the librarySource attribute on the generated article element.
        */
       public String getLibrarySourceName() {
           return "EBI";
       }

    private static final Category _log =
        Category.getInstance(EbiTocHtmlContentFactory.class );
}
