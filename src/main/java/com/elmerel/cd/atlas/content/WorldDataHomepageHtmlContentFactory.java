/*
 * Serves the alphabetical list of nations as a full HTML page when a page identifier wraps a
 * NationsHomepageIdentifier. It writes the nation list XML with AlphabetizedNationXml and
 * transforms it through WorldDataNationListCD.xsl. It then puts a head in front of the result,
 * holding a base href and a stylesheet link, so that relative image and CSS paths resolve against
 * the local html directory.
 */
package com.elmerel.cd.atlas.content;

import com.elmerel.atlas.xml.AlphabetizedNationXml;
import com.elmerel.cd.atlas.content.identifiers.NationsHomepageIdentifier;
import com.elmerel.cd.content.oec.factories.BaseHtmlContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;

public class WorldDataHomepageHtmlContentFactory extends BaseHtmlContentFactory {
    private static final Category _log = Category.getInstance(WorldDataHomepageHtmlContentFactory.class);

    private static final String _cssStr = "EBArticleStyle.css";
    public boolean accept(ContentIdentifier cid) {
        return (cid instanceof PageIdentifier) && (((PageIdentifier)cid).getDelegateContentIdentifier() instanceof NationsHomepageIdentifier);
    }

    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
        try {
            // Sets the stylesheet on this factory instance on every call, before transform runs.
            setXslPath("WorldDataNationListCD.xsl");
            String Imageurl = null;
			try {
				// Relative to the process working directory; toURL turns it into a file URL that
				// becomes the page's base.
				File imgBase = new File("html");
				 Imageurl = imgBase.toURL().toExternalForm();
			} catch (MalformedURLException me) {
				// On failure Imageurl stays null, and the base href is written as the text null.
				me.printStackTrace();
			}
            NationsHomepageIdentifier nid = (NationsHomepageIdentifier)
                ((PageIdentifier)cid).getDelegateContentIdentifier();
            AlphabetizedNationXml xmlGenerator = new AlphabetizedNationXml();
            HtmlElement result = null;
            // No parameters are passed to the stylesheet.
            Map xslParams = new HashMap();
            StringWriter writer = new StringWriter();
            xmlGenerator.outputAlphabetizedNationsXML(writer);
            XmlElement xe = new XmlElement(cid,writer.toString());
            result = transform(xe,cid,xslParams);
            StringBuffer html = new StringBuffer();
            html.append("<html><head><title>WorldData</title><base href=\"");
            html.append(Imageurl).append("\"/>");
            html.append("<LINK REL=StyleSheet HREF=\"css/");
            html.append(_cssStr).append("\" TYPE=\"text/css\" >");
			html.append("</head>");
			html.append(result.getAsString());
            // The returned element is keyed by the nations identifier, not by the page identifier
            // used for the transform.
            HtmlElement htmle = new HtmlElement(nid,html.toString());

           if (WorldDataHomepageHtmlContentFactory._log.isDebugEnabled()){
               // Logs the transformed body only, without the head added above.
               WorldDataHomepageHtmlContentFactory._log.debug("WORLD DATA HOMEPAGE html IS: " + result.getAsString());
           }
            return htmle;
        } catch (IOException e) {
            throw new ContentFactoryException("ioexception for cid " + cid, e);
        }
    }

}
