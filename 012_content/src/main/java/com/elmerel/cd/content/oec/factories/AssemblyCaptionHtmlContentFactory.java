/*
 * Renders a short caption for an assembly when a summary request wraps an AssemblyIdentifier.
 * getContentElement fetches the assembly XML from the "oec2" factory. It then completes and trims
 * that XML with getCompleteXml and transforms it with the AssemblyCaption stylesheet.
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

    public AssemblyCaptionHtmlContentFactory() {
        super();
    }

    public boolean accept(ContentIdentifier cid) {
        return ( (cid instanceof SummaryIdentifier) &&
                (( (SummaryIdentifier) cid).getDelegateContentIdentifier()
                 instanceof
                 AssemblyIdentifier));
    }

    public ContentElement getContentElement(
            ContentIdentifier cid) throws ContentFactoryException {
        // The stylesheet path is instance state, set on every call before transform reads it.
        this.setXslPath("xsl/shared/AssemblyCaption.xsl");
        HtmlElement html = null;
        try {
            AssemblyIdentifier assemblyId = (AssemblyIdentifier) (( (SummaryIdentifier) cid).
                    getDelegateContentIdentifier());
            XmlElement xml = (XmlElement) ContentFactoryFactory.get("oec2").getContentElement(assemblyId);
            String completeXml = getCompleteXml(xml.getAsString());
            completeXml = completeXml.trim();
            // The new XmlElement is keyed by the summary identifier, while the assembly identifier
            // is passed as the transform's second argument.
            html = (HtmlElement) this.transform(new XmlElement(cid, completeXml), assemblyId);
        } catch (Exception e) {
            throw new ContentFactoryException(
                    "Exception creating AssemblyHTML in AssemblyHtmlContentFactory : " + cid, e);
        }
        return html;
    }
}
