/*
 * Parses an XML result document with SAX and collects the text of every topic_map_entry element
 * into a map keyed by that element's type attribute. The object is its own content handler and
 * error handler, and the whole parse runs inside the constructor, so getResults is ready as soon
 * as construction returns. The String constructor escapes bare ampersands before handing the text
 * to the InputSource constructor. Fatal parse errors end construction with an exception, while
 * other errors are only logged.
 */
package com.elmerel.cd.parsers;

import com.elmerel.entities.BritannicaEntityResolver;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ImarsResultsParser
  extends DefaultHandler
{
  protected final static Category _log = Category.getInstance(ImarsResultsParser.class);
  
  /**
   * Bare ampersands are escaped before parsing so text containing them does not stop the parser.
   * The text is read as characters, so no byte charset is involved.
   */
  public ImarsResultsParser(String xmlToParse) throws Exception
  {
    // The delegated call parses first, so the debug line is written only after a successful parse
    // and shows the text before escaping.
    this(new InputSource(
        new StringReader(
          convertAmps(xmlToParse))));
    if ( _log.isDebugEnabled() )
      _log.debug("constructor parsing -> " + xmlToParse);
  }
  public ImarsResultsParser(InputSource inputSource) throws Exception
  {    
    SAXParser sp     = SAXParserFactory.newInstance().newSAXParser();
    XMLReader reader = sp.getXMLReader();
    reader.setEntityResolver( new BritannicaEntityResolver() );
    reader.setContentHandler( this );
    reader.setErrorHandler( this );
    // Field initializers have already run, so _results exists before any callback fires.
    reader.parse( inputSource );
  }
  public Map getResults()
  {
    return _results;
  }
  
  public void startElement( String namespaceURI,
                            String localName,
                            String elementName,
                            Attributes attrs)
  {
    // A parser that is not namespace-aware passes an empty localName, so the qualified name is
    // used instead, and the match ignores case.
    if ( (localName.length() > 0 ? localName : elementName).equalsIgnoreCase("topic_map_entry") )
    {
      // A non-null buffer marks that text is being captured; text outside an entry is dropped,
      // while text of nested elements inside an entry is kept.
      _buffer = new StringBuffer();
      _key = attrs.getValue( "type" );
    }
  }
  public void characters( char[] ch, int start, int length) 
    throws SAXException 
  {
    if ( null != _buffer )
      _buffer.append(ch, start, length);
  }
  public void endElement( String namespaceURI,
                          String localName,
                          String qName )
    throws SAXException
  {
    if ( (localName.length() > 0 ? localName : qName).equalsIgnoreCase("topic_map_entry") )
    {
      // A repeated type replaces the earlier text, and a missing type attribute gives a null key,
      // which HashMap accepts.
      _results.put( _key, _buffer.toString() );
      _buffer = null;
    }
  }
  public void warning(SAXParseException ex)
  {
    _log.warn("[Warning] "+
      getLocationString(ex) + 
      ": "  + 
      ex.getMessage());
  }
  public void error(SAXParseException ex)
  {
    // Recoverable errors are logged only at debug level and parsing continues.
    _log.debug("[Error] " +
      getLocationString(ex) + 
      ": "  + 
      ex.getMessage());
  }
  public void fatalError(SAXParseException ex)
          throws SAXException
  {
    _log.error("[Fatal Error] " + 
      getLocationString(ex) + 
      ": "  + 
      ex.getMessage());
    // Rethrowing stops the parse and propagates out of the constructor.
    throw ex;
  }
  private String getLocationString(SAXParseException ex)
  {
    StringBuffer str = new StringBuffer();
    
    String systemId = ex.getSystemId();
    if ( null != systemId ) 
    {
      // Keeps only the file name, so "file:/a/b/x.xml" becomes "x.xml"; for string input there is
      // no system id and the result is just ":line:column".
      int index = systemId.lastIndexOf('/');
      if ( -1 != index )
        systemId = systemId.substring(index+1);
      str.append(systemId);
    }
    str.append(':');
    str.append(ex.getLineNumber());
    str.append(':');
    str.append(ex.getColumnNumber());
    return str.toString();
  }
  protected static String convertAmps(String stringToConvert)
  {
    // Trimming also removes whitespace before an XML declaration, which must come first.
    stringToConvert = stringToConvert.trim();
    return replace( stringToConvert, '&', "&amp;" );
  }
  protected static String replace( String source, char find, String replaceWith )
  {
    if ( null == source || 0 == source.length() )
        return source;
    
    StringBuffer buf = new StringBuffer(source.length() + (replaceWith.length() * 5));
    
    
    int next = 0;
    while (true)
    {
      int loc = source.indexOf( find, next );
      // if we reach the end of the string
      if ( -1 == loc )
      {
          buf.append( source.substring( next ) );
          return buf.toString();
      }
      // if it's already converted
      if ( source.length() >= loc+5 &&
              "&amp;".equals( source.substring( loc, loc+5 ) ) )
      {
        buf.append( source.substring( next, loc+5) );
        next = loc+5;
        continue;
      }
      buf.append( source.substring( next, loc ) );
      buf.append( replaceWith );
      next = loc + 1;
    }
  
  }
  
  private Map _results = new HashMap();
  private StringBuffer _buffer;
  private String _key;
}
