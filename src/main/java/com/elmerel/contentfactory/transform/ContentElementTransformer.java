package com.elmerel.contentfactory.transform;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.TextElement;
import com.elmerel.xml.transform.ClasspathTransformSupport;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;

/**
 * Turns XML content into a content element with a stylesheet from the classpath. The XML's
 * DOCTYPE entity sets are read from the classpath too (no network). A stylesheet whose output
 * method is "text" gives a {@link TextElement}, any other an {@link HtmlElement}.
 */
public class ContentElementTransformer
{
    public ContentElementTransformer()
    {
    }

    /**
     * @param xslPath classpath location of the stylesheet, e.g. "xsl/cd/Title.xsl"
     * @param cid the identifier the element is made for
     * @param params stylesheet parameters by name; null values are left out
     */
    public ContentElement transformXml(String xslPath, ContentIdentifier cid, String xml, Map params)
        throws IOException
    {
        if (xslPath == null)
        {
            throw new IOException("no stylesheet given for " + cid);
        }
        try
        {
            Transformer transformer = SUPPORT.transformerFor(xslPath);
            for (Iterator i = params.entrySet().iterator(); i.hasNext();)
            {
                Map.Entry e = (Map.Entry) i.next();
                if (e.getValue() != null)
                {
                    transformer.setParameter((String) e.getKey(), e.getValue());
                }
            }
            StringWriter out = new StringWriter();
            transformer.transform(SUPPORT.sourceFor(xml), new StreamResult(out));
            if ("text".equals(transformer.getOutputProperty(OutputKeys.METHOD)))
            {
                return new TextElement(cid, out.toString());
            }
            return new HtmlElement(cid, out.toString());
        }
        catch (TransformerException e)
        {
            IOException ioe = new IOException("cannot transform " + cid + " with " + xslPath + ": " + e.getMessage());
            ioe.initCause(e);
            throw ioe;
        }
    }

    /** Shared: it keeps the compiled stylesheets. */
    private static final Support SUPPORT = new Support();

    /**
     * Gives access to the stylesheet cache and the entity-resolving XML reader of its base.
     */
    private static class Support extends ClasspathTransformSupport
    {
        Transformer transformerFor(String xslPath) throws IOException
        {
            return createTransformerForXslResource(xslPath);
        }

        Source sourceFor(String xml) throws TransformerException
        {
            return createSource(new StringReader(xml));
        }
    }
}
