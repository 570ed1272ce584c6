/*
 * Renders the full page for an assembly when a page request wraps an AssemblyIdentifier.
 * getContentElement fetches the assembly XML from the "oec2" factory and wraps it, together with a
 * title from Lookups, under one root element. It then completes, trims and transforms the result
 * with the ArtAssembly stylesheet. AssemblyGistHtmlContentFactory reuses this method by passing in
 * a page identifier it builds.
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

    public AssemblyHtmlContentFactory() {
        super();
    }

    public boolean accept(ContentIdentifier cid) {
        return ( (cid instanceof PageIdentifier) &&
                (( (PageIdentifier) cid).getDelegateContentIdentifier()
                 instanceof
                 AssemblyIdentifier));
    }

    public ContentElement getContentElement(
            ContentIdentifier cid) throws ContentFactoryException {
        this.setXslPath("xsl/eb/ArtAssembly.xsl");
        HtmlElement html = null;
        try {
            AssemblyIdentifier assemblyId = (AssemblyIdentifier) (( (PageIdentifier) cid).
                    getDelegateContentIdentifier());
            XmlElement xml = (XmlElement) ContentFactoryFactory.get("oec2").getContentElement(assemblyId);
            // need to embed the nodes...
            StringBuffer xmlBuffer = new StringBuffer();
            // The wrapper gives the title and the fetched XML a single root:
            // <assemblyXml><assemblyTitle>title</assemblyTitle>assembly xml</assemblyXml>.
            xmlBuffer.append("<assemblyXml>");
            xmlBuffer.append("<assemblyTitle>");
            // If the lookup returns null, StringBuffer.append writes the text "null" into
            // assemblyTitle.
            String title = Lookups.instance().getXmlTitleForAssembly(assemblyId.getAssemblyId());
            xmlBuffer.append(title);
            xmlBuffer.append("</assemblyTitle>");
            xmlBuffer.append(xml.getAsString());
            xmlBuffer.append("</assemblyXml>");
            String completeXml = getCompleteXml(xmlBuffer.toString());
            completeXml = completeXml.trim();
            html = (HtmlElement) this.transform(new XmlElement(cid, completeXml), assemblyId);
        } catch (Exception e) {
            throw new ContentFactoryException(
                    "Exception creating AssemblyHTML in AssemblyHtmlContentFactory : " + cid, e);
        }
        return html;
    }

}
