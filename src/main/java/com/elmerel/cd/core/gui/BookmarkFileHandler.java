package com.elmerel.cd.core.gui;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that reads the url element of a bookmark file.
 */
public class BookmarkFileHandler extends DefaultHandler {
    private String _currentElementName = null;
    /**
     * Holds only the text seen since the most recent start tag.
     */
    private StringBuffer _charBuf = new StringBuffer();
    private String _url = null;
    
    /**
     * (non-Javadoc)
     *
     * @param ch
     * @param start
     * @param length
     * @throws org.xml.sax.SAXException
     * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
     */
    public void characters(char[] ch, int start, int length) throws SAXException { _charBuf.append(ch, start, length); }
    
    /**
     * (non-Javadoc)
     *
     * @param uri
     * @param localName
     * @param qName
     * @throws org.xml.sax.SAXException
     * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
     */
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // If several url elements occur, the last one wins. The value stays null when there are
        // none.
        if (qName.equals("url")) { _url = _charBuf.toString(); }
    }
    
    /**
     * (non-Javadoc)
     *
     * @param uri
     * @param localName
     * @param qName
     * @param attributes
     * @throws org.xml.sax.SAXException
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        _currentElementName = qName;
        // Clearing here keeps text from earlier elements out of the url value.
        _charBuf.setLength(0);
    }
    
    public String getUrl() { return _url; }
}
