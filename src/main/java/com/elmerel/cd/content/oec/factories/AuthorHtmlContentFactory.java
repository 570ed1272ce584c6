/*
 * Renders an author information page. A page identifier that wraps an author identifier is
 * unwrapped, and the author XML is fetched from the "oec2" content factory. That XML is completed
 * by getCompleteXml, trimmed and transformed with the AuthorInfo stylesheet.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.AuthorIdentifier;

import java.io.IOException;

import org.apache.log4j.Category;

public class AuthorHtmlContentFactory extends BaseHtmlContentFactory {

    private static final Category _log = Category.getInstance(AuthorHtmlContentFactory.class);

    /**
     * @implements ContentFactory.accept
     */
    public boolean accept(ContentIdentifier cid) {
        return (cid instanceof PageIdentifier &&
            ((PageIdentifier) cid).getDelegateContentIdentifier() instanceof AuthorIdentifier);
    }


    /**
     * @implements ContentFactory.getContentElement
     */
    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {

        setXslPath("xsl/cd/AuthorInfo.xsl");
        HtmlElement html = null;

        

        // Only IOException is caught, logged and wrapped. Other exceptions reach the caller
        // unwrapped, including a cast failure on the returned element.
        try {

            AuthorIdentifier authorId = (AuthorIdentifier)((PageIdentifier) cid).getDelegateContentIdentifier();
            // The fetch uses the inner author id. Both the rebuilt XML element and transform
            // receive the outer page identifier, whereas the assembly factories pass the inner id
            // to transform.
            XmlElement xml = (XmlElement) ContentFactoryFactory.get("oec2").getContentElement(authorId);
            String completeXml = getCompleteXml(xml.getAsString()).trim();
            html =  transform(new XmlElement(cid,completeXml), cid); 

        } catch(IOException ie) {
            _log.error("IO exception during transform " + cid, ie);
            throw new ContentFactoryException(ie);
        } 

        return html;

    }
}
