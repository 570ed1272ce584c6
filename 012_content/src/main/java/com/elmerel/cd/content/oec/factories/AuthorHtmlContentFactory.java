/*
 * Renders author information as HTML when a page request wraps an AuthorIdentifier.
 * getContentElement fetches the author XML from the "oec2" factory. It then completes and trims
 * that XML with getCompleteXml and transforms it with the AuthorInfo stylesheet.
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

    public AuthorHtmlContentFactory() {
        super();
    }

    public boolean accept(ContentIdentifier cid) {
        return ((cid instanceof PageIdentifier) &&
                (( (PageIdentifier) cid).getDelegateContentIdentifier() instanceof AuthorIdentifier));
    }

    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
        this.setXslPath("xsl/AuthorInfo.xsl");
        HtmlElement html = null;
        try {
            AuthorIdentifier authorId = (AuthorIdentifier)(((PageIdentifier)cid).getDelegateContentIdentifier());
            XmlElement xml = (XmlElement)ContentFactoryFactory.get("oec2").getContentElement(authorId);
	    String completeXml = getCompleteXml(xml.getAsString());
            completeXml = completeXml.trim();
            // Here the page identifier itself, not its author delegate, is passed as the
            // transform's second argument.
            html = (HtmlElement) this.transform(new XmlElement(cid, completeXml), cid);

        } catch (IOException ie) {
            _log.error("IO exception during transform "+cid, ie);
            throw new ContentFactoryException(ie);
        }
        return html;
    }

}
