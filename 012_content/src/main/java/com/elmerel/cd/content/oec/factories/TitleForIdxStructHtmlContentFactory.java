/*
 * Renders the title of an index structure as HTML for page identifiers that wrap a
 * title-for-index-structure identifier. getContentElement looks up the XML title through the
 * shared Lookups instance, wraps it in a title element, completes the document through the base
 * class and transforms it with the simple title stylesheet. An id of -1, or no title found, yields
 * an empty HTML element instead of an error. IO and SQL failures are logged and rethrown as
 * ContentFactoryException.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.TitleForIdxStructIdentifier;
import com.elmerel.oec2.sql.Lookups;

import java.io.IOException;
import java.sql.SQLException;

import org.apache.log4j.Category;

public class TitleForIdxStructHtmlContentFactory extends BaseHtmlContentFactory {

    /**
     * Starts null, so the _log initializer below calls loadClass and stores the class object here.
     */
    static Class CLASS_NAME;

    /**
     * Logger category for this class; if the class cannot be found, loadClass raises
     * NoClassDefFoundError while the class is being initialized.
     */
    private final static Category _log = Category.getInstance(CLASS_NAME == null ?
                                                             CLASS_NAME = loadClass(
                    "com.elmerel.cd.content.oec.factories.TitleForIdxStructHtmlContentFactory") : CLASS_NAME);
    

    public TitleForIdxStructHtmlContentFactory() {
    }

    public boolean accept(ContentIdentifier cid) {
        return cid instanceof PageIdentifier &&
                ((PageIdentifier)cid).getDelegateContentIdentifier() instanceof TitleForIdxStructIdentifier;
    }

    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException{
        // The stylesheet path is set on the instance on every call, so it is in place before
        // transform runs.
        setXslPath("xsl/SimpleTitle.xsl");
        
        HtmlElement html = null;
       
        try{
        
            TitleForIdxStructIdentifier titleId = (TitleForIdxStructIdentifier)
                    ((PageIdentifier)cid).getDelegateContentIdentifier();
            
            int idxStructId = titleId.getIdxStructId();

            // An id of -1 returns an empty element without querying the database.
            if (idxStructId == -1) {
                return new HtmlElement(cid,"");
            }
            
            String xmlTitle = Lookups.instance().getXmlTitleForIdxStructId(idxStructId);
            if (xmlTitle == null)  {
                return new HtmlElement(cid, "");
            }
            // The looked-up title is appended as markup, not escaped text, so it must already be
            // valid XML content. Example: title "Trade" becomes "<title>Trade</title>".
            StringBuffer xml = new StringBuffer("<title>");
            xml.append(xmlTitle);
            xml.append("</title>");
            String completeXml = getCompleteXml(xml.toString());
            // transform is given the incoming page identifier as its identifier argument.
            html = transform(new XmlElement(cid,completeXml), cid);
            
        }
        catch(IOException ie){
            _log.error("IO exception during transform " + cid, ie);
            throw new ContentFactoryException(ie);
        } catch (SQLException e) {
            _log.error("SQL exception during transform " + cid, e);
            throw new ContentFactoryException(e);
        }
        
        return html;
    }
    
    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so it can be used in a
     * static initializer.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
