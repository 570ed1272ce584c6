/*
 * Runs an XmlElement through ContentElementTransformer with the XSL at getXslPath and returns the
 * result as a TextElement. Unlike BaseHtmlContentFactory, it adds no parameters: the caller's map,
 * or the shared empty map, goes straight to the transformer. getCompleteXml prefixes a body with a
 * DOCTYPE that pulls in the oec ascii entity set.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.TextElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.transform.ContentElementTransformer;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import org.apache.log4j.Category;

public abstract class BaseTextContentFactory implements ContentFactory, ContentIdentifierFilter {

  public String getXslPath() {
      return _xslPath;
  }

  public void setXslPath(String xslPath) {
      _xslPath = xslPath;
  }

  public TextElement transform(XmlElement xmlDoc, ContentIdentifier cid)
      throws IOException, ContentFactoryException {

    return transform(xmlDoc, cid, Collections.EMPTY_MAP);
  }

  public TextElement transform(XmlElement xmlDoc, ContentIdentifier cid,
      Map params) throws IOException, ContentFactoryException {

    TextElement element = null;
    ContentElementTransformer transformer = new ContentElementTransformer();
    // The cast assumes transformXml returns a TextElement for this request; any other element type
    // fails with ClassCastException.
    element = (TextElement) transformer.transformXml(getXslPath(), cid,
            xmlDoc.getAsString(), params);

    _log.debug("done getting html element");

    return element;
  }

  /**
   * The header ends at "]>" with no newline, so the body follows directly on the same line.
   */
  public String getCompleteXml(String body) {
    _log.debug(new StringBuffer().append("complete xml").append(_xml.concat(body)).toString());
    return _xml.concat(body);
  }
  
  /**
   * Logger named after this class, resolved through classForName and cached in
   * textContentFactoryClass.
   */
  private Category _log = Category
    .getInstance(
        (textContentFactoryClass == null) ? (textContentFactoryClass = classForName
            ("com.elmerel.cd.content.oec.factories.BaseTextContentFactory"))
            : textContentFactoryClass);

    
  /** 
   * Loads the named class, rethrowing a missing class as NoClassDefFoundError.
   */        
  static Class classForName(String className) {
      try {
          return Class.forName(className);
      }catch(java.lang.ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage());
      }
  }

    
  static Class textContentFactoryClass;

  protected String _xslPath = null;

  private static String _xml;

  static {
    StringBuffer xml = new StringBuffer();

    xml.append("<?xml version=\"1.0\"?>\n");
    xml.append("<!DOCTYPE article [\n");
    xml.append("<!ENTITY % oecdefault SYSTEM \"http://www.publisher.example/entities/oec/ascii\">\n");    
    xml.append("%oecdefault;\n");
    xml.append("]>");  
  
    _xml = xml.toString();
  }
  
}
