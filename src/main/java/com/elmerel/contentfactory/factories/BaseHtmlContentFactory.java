/*
 * Lets factories turn an XmlElement into an HtmlElement with the stylesheet each subclass names.
 * Subclasses supply getXslPathForId and the accept and getContentElement methods their interfaces
 * require.
 */
package com.elmerel.contentfactory.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.transform.ContentElementTransformer;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

/**
 * Base of the factories that make HTML from XML with the stylesheet
 * {@link #getXslPathForId()} names.
 */
public abstract class BaseHtmlContentFactory implements ContentFactory, ContentIdentifierFilter
{
    /**
     * @return the classpath location of the stylesheet
     */
    public abstract String getXslPathForId();

    public HtmlElement transform(XmlElement xml, ContentIdentifier cid) throws IOException, ContentFactoryException
    {
        // The empty map means the stylesheet runs with no parameters.
        return transform(xml, cid, Collections.EMPTY_MAP);
    }

    public HtmlElement transform(XmlElement xml, ContentIdentifier cid, Map xslParams)
        throws IOException, ContentFactoryException
    {
        // A new transformer is made on each call, and it is given the XML as text, not as a parsed
        // document.
        ContentElement element =
            new ContentElementTransformer().transformXml(getXslPathForId(), cid, xml.getAsString(), xslParams);
        // A null result or any other element type is turned into a ContentFactoryException, so
        // callers get either HTML or an exception.
        if (!(element instanceof HtmlElement))
        {
            throw new ContentFactoryException(getXslPathForId() + " makes no HTML for " + cid);
        }
        return (HtmlElement) element;
    }
}
