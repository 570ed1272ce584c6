/*
 * Renders an atlas page through the assembly pipeline, reusing the atlas id from a page identifier
 * as an assembly id. That assembly's XML and looked-up title are wrapped in an assemblyXml root,
 * as in AssemblyHtmlContentFactory. The result is completed by getCompleteXml and transformed with
 * the AtlasArtAssembly stylesheet.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.AssemblyIdentifier;
import com.elmerel.oec2.identifier.AtlasIdentifier;
import com.elmerel.oec2.sql.Lookups;

public class AtlasAssemblyHtmlContentFactory extends BaseHtmlContentFactory {

    /**
     * @implements ContentFactory.accept
     */
    public boolean accept(ContentIdentifier cid) {
        return (cid instanceof PageIdentifier &&
            ((PageIdentifier) cid).getDelegateContentIdentifier() instanceof AtlasIdentifier);
    }


    /**
     * @implements ContentFactory.getContentElement
     */
    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {


        setXslPath("xsl/cd/AtlasArtAssembly.xsl");

        HtmlElement html = null;

        try {

            AtlasIdentifier aid = (AtlasIdentifier)((PageIdentifier) cid).getDelegateContentIdentifier();
            // build the assembly id
            AssemblyIdentifier atlasId = new AssemblyIdentifier(aid.getAtlasId());
            // Both the XML fetch and the title lookup use the assembly whose number equals the
            // atlas id.
            XmlElement xml = (XmlElement) ContentFactoryFactory.get("oec2").getContentElement(atlasId);
            StringBuffer xmlBuffer = new StringBuffer();
            xmlBuffer.append("<assemblyXml>");
            xmlBuffer.append("<assemblyTitle>");
            String title = Lookups.instance().getXmlTitleForAssembly(atlasId.getAssemblyId());
            // A missing title becomes an empty assemblyTitle element, unlike the "Image" fallback
            // in AssemblyHtmlContentFactory.
            xmlBuffer.append(title == null ? "" : title);
            xmlBuffer.append("</assemblyTitle>");
            xmlBuffer.append(xml.getAsString());
            xmlBuffer.append("</assemblyXml>");
            String completeXml = getCompleteXml(xmlBuffer.toString()).trim();
            html =  transform(new XmlElement(cid,completeXml), atlasId); 

        } catch (Exception e) {
            // The stack trace goes to standard error before the exception is wrapped with the page
            // identifier.
            e.printStackTrace();
            throw new ContentFactoryException("Exception creating AssemblyHTML in AtlasAssemblyHtmlContentFactory : " + cid, e);
        }

        // Returns the transform's element directly, without re-keying it to the page identifier.
        return html;

    }

}
