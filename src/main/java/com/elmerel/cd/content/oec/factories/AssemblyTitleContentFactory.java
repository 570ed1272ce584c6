/*
 * Produces an assembly's title as HTML. The title string is looked up by assembly id, embedded in
 * a small standalone XML document with an articleTitle root, and transformed. Unlike the other
 * factories here, it extends the contentfactory package's BaseHtmlContentFactory. It names its
 * stylesheet by overriding getXslPathForId rather than by calling setXslPath.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.cd.content.oec.identifiers.AssemblyTitleIdentifier;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.sql.Lookups;

import java.io.IOException;
import java.sql.SQLException;

import org.apache.log4j.Category;

public class AssemblyTitleContentFactory extends com.elmerel.contentfactory.factories.BaseHtmlContentFactory {

    private static final Category _log = Category.getInstance(AssemblyTitleContentFactory.class);

    /**
     * @implements ContentFactory.accept
     */
    public boolean accept(ContentIdentifier cid) {

       return cid instanceof AssemblyTitleIdentifier;

    }


    /**
     * @implements ContentFactory.getContentElement
     */
    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
              
      
        HtmlElement html = null;

        // Only IOException and SQLException are logged and wrapped. Runtime exceptions, such as a
        // failed identifier cast, pass through unchanged.
        try {

           AssemblyTitleIdentifier titleId = (AssemblyTitleIdentifier) cid;
           String Title = Lookups.instance().getXmlTitleForAssembly(titleId.getAssemblyId());

           StringBuffer xml = new StringBuffer();
           // The internal DTD subset declares the external parameter entity oecdefault and expands
           // it with %oecdefault;. This makes the entity definitions it holds available to entity
           // references inside the title.
           xml.append("<?xml version=\"1.0\"?>\n");
           xml.append("<!DOCTYPE article [\n");
           xml.append("<!ENTITY % oecdefault SYSTEM \"http://www.entities.example/entities/oec/default\">\n");
           xml.append("%oecdefault;\n");
           xml.append("]>");
           xml.append("<articleTitle>");
           // A null title yields an empty articleTitle element rather than the text "null". A
           // non-null title is appended unescaped, as markup.
           if (Title != null) {
               xml.append(Title);
           }
           xml.append("</articleTitle>");

           // The XML element carries no identifier. The identifier reaches transform only as its
           // second argument.
           XmlElement xmlElement = new XmlElement(null,  xml.toString());

           html =  transform(xmlElement, cid);

           

        } catch(IOException ioe) {
            _log.error("io exception during transform xml", ioe);
            throw new ContentFactoryException("IO exception during transform for title", ioe);
        } catch(SQLException sql) {
            _log.error("sql exception getting article title", sql);
            throw new ContentFactoryException("sql exception getting article title", sql);
        }
        return html;

    }

    public String getXslPathForId() {
        return "xsl/cd/eb/articleTitle.xsl"; // the appropriate xsl to process the title is article Title.xsl
    }
}
