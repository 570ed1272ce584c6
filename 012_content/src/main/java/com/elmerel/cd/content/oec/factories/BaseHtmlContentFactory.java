/*
 * Holds an XSL stylesheet path and runs an XmlElement's text through a ContentElementTransformer
 * with that stylesheet, casting the result to an HtmlElement. Subclasses build an XML body, prefix
 * it through getCompleteXml with a shared declaration and DOCTYPE that pulls in an external entity
 * set, and then call transform. The path is read when transform runs, so it must be set first.
 */
package com.elmerel.cd.content.oec.factories;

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

import org.apache.log4j.Category;

/**
 * Convenience portions used by classes deriving their html from the
 * oec base xsl.
 */
public abstract class BaseHtmlContentFactory
implements ContentFactory, ContentIdentifierFilter {

    protected String _xslPath = null;

    public String getXslPath() {
        return _xslPath;
    }

    public void setXslPath(String xslPath) {
        _xslPath = xslPath;
    }


    /**
     * Delegates with an empty parameter map, so the stylesheet receives no external parameters.
     */
    public HtmlElement transform(XmlElement xmlDoc, ContentIdentifier cid)
    throws IOException,ContentFactoryException {
        return transform(xmlDoc, cid, Collections.EMPTY_MAP);
    }

    public HtmlElement transform(XmlElement xmlDoc, ContentIdentifier cid,
        Map params)
    throws IOException,ContentFactoryException {

        HtmlElement  element = null;
        ContentElementTransformer transformer =
            new ContentElementTransformer();
        element = (HtmlElement) transformer.transformXml
                (getXslPath(), cid, xmlDoc.getAsString(), params);
        _log.debug("done getting html element");
        return element;
    }



    /**
     * The prolog ends with the close of the internal DTD subset and no newline, so the body's root
     * element follows it directly.
     */
    public String getCompleteXml(String body){

        _log.debug("complete xml" + _xml.concat(body));
        return _xml.concat(body);
    }

    private Category _log = Category.getInstance(
        BaseHtmlContentFactory.class);

  private static String _xml;
  static {

        // Built once at class load. The DOCTYPE names article as the root, which matches the
        // article element the TOC subclass wraps its content in.
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\"?>\n");
        xml.append("<!DOCTYPE article [\n");
        xml.append("<!ENTITY % oecdefault SYSTEM \"http://www.publisher.example/entities/oec/default\">\n");
        xml.append("%oecdefault;\n");
        xml.append("]>");

    _xml = xml.toString();
  }
}
