/*
 * Renders an assembly's caption as HTML. A summary identifier that wraps an assembly identifier is
 * unwrapped, and the assembly XML is fetched from the "oec2" content factory. That XML is
 * completed by getCompleteXml, trimmed and run through the AssemblyCaption stylesheet.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;
import com.elmerel.oec2.identifier.AssemblyIdentifier;

public class AssemblyCaptionHtmlContentFactory extends BaseHtmlContentFactory {

    /**
     * @implements ContentFactory.accept
     */
    public boolean accept(ContentIdentifier cid) {
        // AssemblySummaryHtmlContentFactory.accept applies exactly the same test, so both
        // factories claim these identifiers.
        return (cid instanceof SummaryIdentifier &&
            ((SummaryIdentifier) cid).getDelegateContentIdentifier() instanceof AssemblyIdentifier);
    }


    /**
     * @implements ContentFactory.getContentElement
     */
    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {

        setXslPath("xsl/cd/AssemblyCaption.xsl");
        HtmlElement html = null;

        try {

            // The XML is fetched with the inner assembly id. The element handed to transform is
            // keyed by the outer summary identifier instead.
            AssemblyIdentifier assemblyId = (AssemblyIdentifier)((SummaryIdentifier) cid).getDelegateContentIdentifier();
            XmlElement xml = (XmlElement) ContentFactoryFactory.get("oec2").getContentElement(assemblyId);
            String completeXml = getCompleteXml(xml.getAsString()).trim();
            html =  transform(new XmlElement(cid,completeXml), assemblyId); 

        } catch (Exception e) {
            // Any failure is wrapped with the identifier in the message, including a cast failure
            // when oec2 returns something other than an XmlElement.
            throw new ContentFactoryException("Exception creating AssemblyHTML in AssemblyHtmlContentFactory : " + cid, e);
        }

        return html;

    }

}
