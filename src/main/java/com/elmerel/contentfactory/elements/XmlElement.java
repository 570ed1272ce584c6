package com.elmerel.contentfactory.elements;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.entities.BritannicaEntityResolver;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XML content (usually a fragment of the content database that a stylesheet turns into HTML).
 */
public class XmlElement extends BaseContentElement
{
    public XmlElement(ContentIdentifier cid, String xml)
    {
        this(cid, xml, "text/xml");
    }

    /** Markup of another type that is read as a document too (HtmlElement). */
    protected XmlElement(ContentIdentifier cid, String text, String mimeType)
    {
        super(cid, mimeType);
        _xml = text;
    }

    /**
     * Reads the stream (UTF-8) to its end and closes it.
     */
    public XmlElement(ContentIdentifier cid, InputStream in) throws IOException
    {
        this(cid, readString(in));
    }

    public String getAsString()
    {
        return _xml;
    }

    /**
     * @return the DOM of the XML, parsed on the first call and kept; the entity sets its DOCTYPE
     *         names are read from the classpath
     */
    public synchronized Document getDocument() throws IOException, SAXException
    {
        if (_document == null)
        {
            try
            {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setValidating(false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                builder.setEntityResolver(new BritannicaEntityResolver());
                _document = builder.parse(new InputSource(new StringReader(_xml)));
            }
            catch (ParserConfigurationException e)
            {
                throw new SAXException(e);
            }
        }
        return _document;
    }

    public String toString()
    {
        return _xml;
    }

    private final String _xml;
    private transient Document _document;
}
