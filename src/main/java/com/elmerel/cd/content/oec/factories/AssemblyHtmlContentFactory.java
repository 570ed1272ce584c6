/*
 * Renders a full assembly page. A page identifier that wraps an assembly identifier is unwrapped,
 * and the assembly XML from the "oec2" factory is wrapped together with a looked-up title in an
 * assemblyXml root. That document is completed by getCompleteXml and transformed with the
 * ArtAssembly stylesheet. The output is then copied into a new HtmlElement keyed by the page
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
import com.elmerel.oec2.sql.Lookups;

public class AssemblyHtmlContentFactory extends BaseHtmlContentFactory {

    /**
     * @implements ContentFactory.accept
     */
    public boolean accept(ContentIdentifier cid) {
        return (cid instanceof PageIdentifier &&
            ((PageIdentifier) cid).getDelegateContentIdentifier() instanceof AssemblyIdentifier);
    }


    /**
     * @implements ContentFactory.getContentElement
     */
    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {


        setXslPath("xsl/cd/ArtAssembly.xsl");
        HtmlElement html = null;
        HtmlElement headerElement = null;
        StringBuffer xmlBuffer = new StringBuffer();

        try {

            AssemblyIdentifier assemblyId = (AssemblyIdentifier)((PageIdentifier) cid).getDelegateContentIdentifier();
            XmlElement xml = (XmlElement) ContentFactoryFactory.get("oec2").getContentElement(assemblyId);

            // The document built here has the shape
            // <assemblyXml><assemblyTitle>title</assemblyTitle>assembly XML</assemblyXml>. The
            // title is appended unescaped, so any markup in it becomes part of the document.
            xmlBuffer.append("<assemblyXml>");

            xmlBuffer.append("<assemblyTitle>");
            String title = Lookups.instance().getXmlTitleForAssembly(assemblyId.getAssemblyId());
            // A missing title falls back to the literal "Image", whereas
            // AtlasAssemblyHtmlContentFactory leaves the title empty.
            if (title == null) {
               title = "Image";
            }
            xmlBuffer.append(title);
            xmlBuffer.append("</assemblyTitle>");

            xmlBuffer.append(xml.getAsString());
            xmlBuffer.append("</assemblyXml>");

            String completeXml = getCompleteXml(xmlBuffer.toString()).trim();
            html =  transform(new XmlElement(cid,completeXml), assemblyId); 

        } catch (Exception e) {
            throw new ContentFactoryException("Exception creating AssemblyHTML in AssemblyHtmlContentFactory : " + cid, e);
        }

        // Copies the transformed string into an element keyed by the page identifier, whatever
        // identifier transform attached.
        return new HtmlElement(cid, html.getAsString());

    }

}
