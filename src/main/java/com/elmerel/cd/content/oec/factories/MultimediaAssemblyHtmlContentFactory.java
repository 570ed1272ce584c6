/*
 * Builds the HTML page for a multimedia assembly. It takes a page identifier whose delegate is a
 * multimedia assembly identifier and fetches that assembly's XML from the content factory
 * registered as "oec2". It wraps that XML in an assemblyXml element led by an assemblyTitle,
 * passes the result through getCompleteXml, and transforms it with the MultimediaAssembly
 * stylesheet. Any failure along the way surfaces as a ContentFactoryException naming the
 * identifier.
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
import com.elmerel.oec2.identifier.MultimediaAssemblyIdentifier;
import com.elmerel.oec2.sql.Lookups;

/**
 * Creates assembly html from a MultimediaAssemblyIdentifier
 *
 *
 *
 */
public class MultimediaAssemblyHtmlContentFactory extends BaseHtmlContentFactory {

    /**
     * @see com.elmerel.contentfactory.ContentFactory#accept(ContentIdentifier)
     */
    public boolean accept(ContentIdentifier cid) {
        return cid instanceof PageIdentifier && ((PageIdentifier) cid).getDelegateContentIdentifier() instanceof MultimediaAssemblyIdentifier;
    }

    /**
     * @see com.elmerel.contentfactory.ContentFactory#getContentElement(ContentIdentifier)
     */
    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
        
        // The stylesheet path is set on every call, before the transform below runs.
        setXslPath("xsl/cd/MultimediaAssembly.xsl");

        HtmlElement html = null;

        try {

            AssemblyIdentifier assemblyId = (AssemblyIdentifier) ((PageIdentifier) cid).getDelegateContentIdentifier();

            // A result that is not an XmlElement fails this cast and is reported through the catch
            // below.
            XmlElement xml = (XmlElement) ContentFactoryFactory.get("oec2").getContentElement(assemblyId);

            StringBuffer xmlBuffer = new StringBuffer();

            xmlBuffer.append("<assemblyXml>");

            // The title comes from the assembly's xml title, otherwise from its thumbnail caption
            xmlBuffer.append("<assemblyTitle>");
            String title = Lookups.instance().getXmlTitleForAssembly(assemblyId.getAssemblyId());
            if (title == null) {
                title = Lookups.instance().getThumbnailCaptionForAssembly(assemblyId.getAssemblyId());
                if (title == null)
                    // Neither is available: use a fixed title
                    title = "Multimedia";
            }
            // The title text goes in unchanged, so whatever markup it holds becomes part of the
            // assemblyTitle element.
            xmlBuffer.append(title);
            xmlBuffer.append("</assemblyTitle>");

            // The assembly XML follows the title, so assemblyTitle is always the first child of
            // assemblyXml.
            xmlBuffer.append(xml.getAsString());

            xmlBuffer.append("</assemblyXml>");

            String completeXml = getCompleteXml(xmlBuffer.toString()).trim();

            // The new element is keyed by the page identifier, while the assembly identifier is
            // passed as the transform's second argument.
            html = transform(new XmlElement(cid, completeXml), assemblyId);

            return html;

        } catch (Exception e) {

            throw new ContentFactoryException("Exception creating AssemblyHTML in AssemblyHtmlContentFactory : " + cid, e);
        }

    }

}
