/*
 * Renders table-of-contents pages for page identifiers that wrap a TocIdentifier. It sets the EB
 * section stylesheet, builds HTML with the inherited getHtmlElement and, like the EB article
 * factory, runs output that holds "<classic" through ClassicArticleParser. SQL and IO failures are
 * logged with the identifier and wrapped in ContentFactoryException, and the library name is "EB".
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

public class EbTocHtmlContentFactory extends BaseTocHtmlContentFactory {
    private static final Category _log = Category.getInstance(EbTocHtmlContentFactory.class);

    public boolean accept(ContentIdentifier cid) {
        return cid instanceof PageIdentifier
               && ((PageIdentifier)cid).getDelegateContentIdentifier() instanceof TocIdentifier;
    }

    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException{
        // use the Section xsl not Article
        this.setXslPath("xsl/cd/eb/Section.xsl");
        HtmlElement html = null;
        
        try{
            html = this.getHtmlElement(cid);
            String htmlStr = html.getAsString();
            // Greater than zero means a "<classic" at offset 0 is not converted, while a match at
            // any later offset replaces the element.
            if (html.getAsString().indexOf("<classic") > 0){
                html = new HtmlElement(cid, ClassicArticleParser.parseClassicArticle(htmlStr));
            }
            return html;
        }catch (SQLException sqle) {
            _log.error("SQL Exception getting html content " +  cid, sqle);
            throw new ContentFactoryException(sqle);
        }
        catch (IOException ie) {
            _log.error("IO exception during transform " +  cid, ie);
            throw new ContentFactoryException(ie);
        }
    }


    public String getLibrarySourceName() {
        return "EB";
    }
}
