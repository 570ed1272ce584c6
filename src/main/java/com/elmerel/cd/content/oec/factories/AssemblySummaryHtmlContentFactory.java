/*
 * Renders an assembly summary. The summary identifier goes as it stands to the "oec2" content
 * factory, and the returned XML passes straight through the AssemblySummary stylesheet. Unlike the
 * caption factory, it neither unwraps the inner assembly id nor calls getCompleteXml.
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

import org.apache.log4j.Category;

public class AssemblySummaryHtmlContentFactory extends BaseHtmlContentFactory {

    private static final Category _log = Category.getInstance(AssemblySummaryHtmlContentFactory.class);

    /**
     * @implements ContentFactory.accept
     */
    public boolean accept(ContentIdentifier cid) {
        // Same test as AssemblyCaptionHtmlContentFactory.accept.
        return (cid instanceof SummaryIdentifier &&
            ((SummaryIdentifier) cid).getDelegateContentIdentifier() instanceof AssemblyIdentifier);
    }


    /**
     * @implements ContentFactory.getContentElement
     */
    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {

        setXslPath("xsl/cd/AssemblySummary.xsl");
        HtmlElement html = null;

        try {

            XmlElement xml = (XmlElement) ContentFactoryFactory.get("oec2").getContentElement(cid);
            html =  transform(xml, cid); 

        } catch(Exception e) {
           // Any failure is logged with the identifier and rethrown wrapped, including a cast
           // failure on the returned element.
           _log.error("exception during transform " + cid, e);
             throw new ContentFactoryException(e);
        }

        return html;

   }
}
