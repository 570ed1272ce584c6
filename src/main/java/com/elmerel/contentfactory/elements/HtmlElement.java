package com.elmerel.contentfactory.elements;

import com.elmerel.contentfactory.ContentIdentifier;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.w3c.dom.Document;
import org.w3c.tidy.Tidy;
import org.xml.sax.SAXException;

/**
 * HTML content, a kind of XmlElement: callers read a page or a gist as a document either way. The
 * text is parsed into a DOM with JTidy, which accepts the loose HTML of the pages and stylesheets.
 */
public class HtmlElement extends XmlElement
{
    public HtmlElement(ContentIdentifier cid, String html)
    {
        super(cid, html, "text/html");
        _html = html;
    }

    /**
     * Reads the stream (UTF-8) to its end and closes it.
     */
    public HtmlElement(ContentIdentifier cid, InputStream in) throws IOException
    {
        this(cid, readString(in));
    }

    public String getAsString()
    {
        return _html;
    }

    /**
     * @return a new DOM of the HTML on each call
     * @throws SAXException when there is no text or JTidy makes no document of it
     */
    public Document parseDocument() throws IOException, SAXException
    {
        if (_html == null)
        {
            throw new SAXException("no html to parse for " + getContentIdentifier());
        }
        Tidy tidy = new Tidy();
        tidy.setQuiet(true);
        tidy.setShowWarnings(false);
        tidy.setShowErrors(0);
        tidy.setErrout(new PrintWriter(new StringWriter()));
        Document doc = tidy.parseDOM(new StringReader(_html), null);
        if (doc == null || doc.getDocumentElement() == null)
        {
            throw new SAXException("unparsable html for " + getContentIdentifier());
        }
        return doc;
    }

    /**
     * @return the DOM of the HTML, parsed on the first call and kept
     */
    public synchronized Document getDocument() throws IOException, SAXException
    {
        if (_document == null)
        {
            _document = parseDocument();
        }
        return _document;
    }

    public String toString()
    {
        return _html;
    }

    private final String _html;
    private transient Document _document;
}
