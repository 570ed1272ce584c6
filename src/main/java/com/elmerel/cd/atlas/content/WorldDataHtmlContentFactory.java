/*
 * Renders the world data page for one geographic id. It gathers asset, profile and categorized
 * statistics XML, wraps them in a single <world_data> document and transforms it with
 * WorldData.xsl. The asset part comes from CdProfileAssetXML, so only assets with a stored binary
 * are listed. The factory accepts page identifiers that wrap a WorldDataIdentifier.
 */
package com.elmerel.cd.atlas.content;

import com.elmerel.atlas.beans.GeographicAttributesDbBean;
import com.elmerel.atlas.contentfactory.identifiers.WorldDataIdentifier;
import com.elmerel.atlas.xml.CategorizedStatisticsXML;
import com.elmerel.atlas.xml.ProfileAssetXML;
import com.elmerel.atlas.xml.ProfileXML;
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
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;

public class WorldDataHtmlContentFactory extends BaseHtmlContentFactory {
    private static final Category _log = Category.getInstance(WorldDataHtmlContentFactory.class);

    /**
     * Prolog and opening root tag. The DOCTYPE declares an external parameter entity and
     * references it, so the entities it defines are available when the assembled document is
     * parsed.
     */
    private static final String XML_HEADER = new StringBuffer()
    .append("<?xml version=\"1.0\"?>\n")
    .append("<!DOCTYPE article [\n")
    .append("<!ENTITY % default.oec.entities SYSTEM \"http://www.publisher.example/entities/oec/default\">\n")
    .append("%default.oec.entities;\n")
    .append("]>")
    .append("<world_data>")
    .toString();

    private static final String XML_CLOSE = new StringBuffer("</world_data>").toString();

    private static final String BASE_TAG;
    static {
    	String htmlBase = null;
    	try {
    		htmlBase = new StringBuffer().append("<base href=\"").append(new File("html").toURL().toExternalForm()).append("\">").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        BASE_TAG = htmlBase;
    }

    public boolean accept(ContentIdentifier cid) {
        return (cid instanceof PageIdentifier) && (((PageIdentifier)cid).getDelegateContentIdentifier() instanceof WorldDataIdentifier);
    }

    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
        try {
            setXslPath("WorldData.xsl");
            WorldDataIdentifier wdid = (WorldDataIdentifier) ((PageIdentifier)cid).getDelegateContentIdentifier();
            int geogId = wdid.getGeoId();
            ProfileXML generatorProfile = new ProfileXML();
            // A new CdProfileAssetXML on each request, which builds its own AtlasAssetImageCheck
            // and so reads the imageCheckDbURL property again.
            ProfileAssetXML generatorAsset = new CdProfileAssetXML();
            String xmlAsset = generatorAsset.getProfileAssetXML(geogId);
            CategorizedStatisticsXML generatorStats = new CategorizedStatisticsXML();
            // Fetched without its XML prolog so that it can be nested inside world_data.
            String xmlProfile = generatorProfile.getProfileWithoutXMLHeader(geogId);
            // The value of attribute type 1 for this item becomes the title element's text,
            // appended as is.
            String title = GeographicAttributesDbBean.getInstance().getAttributeValue(geogId, 1);
            HtmlElement result = null;
            Map xslParams = new HashMap();
            StringWriter writer = new StringWriter();
            generatorStats.outputCategorizedStatisticsXML(geogId, writer);
            String xmlStats = writer.toString();
            // Children of world_data follow this order: title, assets, profile, a newline, then
            // statistics, then the closing tag.
            StringBuffer xml =  new StringBuffer(XML_HEADER);
            xml .append("<wd_title>");
            xml .append(title).append("</wd_title>");
            xml .append(xmlAsset);
            xml .append(xmlProfile);
            xml .append("\n").append(xmlStats);
            xml .append(XML_CLOSE);
            XmlElement xe = new XmlElement(cid,xml.toString());
            result = transform(xe,cid,xslParams);
            // The result is keyed by the inner WorldDataIdentifier rather than by the page
            // identifier.
            HtmlElement htmle = new HtmlElement(wdid,result.getAsString());

           if (WorldDataHtmlContentFactory._log.isDebugEnabled()){
               WorldDataHtmlContentFactory._log.debug("WORLD DATA HTML: " + result.getAsString());
           }
            return htmle;
        } catch (IOException e) {
            throw new ContentFactoryException("ioexception for cid " + cid, e);
        } catch (SQLException e) {
            // SQL failures from the asset and title lookups are wrapped the same way as I/O
            // errors.
            throw new ContentFactoryException("ioexception for cid " + cid, e);
        }
    }

}
