/*
 * Produces a thumbnail summary for an assembly when a summary request wraps an AssemblyIdentifier.
 * getContentElement asks Lookups for the assembly's binary id. Only when that id is positive does
 * it build a small assemblySummary XML holding the title and a minithumb element, complete it and
 * transform it with the AssemblySummary stylesheet. Otherwise it returns null, so callers must
 * handle a missing summary.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;
import com.elmerel.oec2.identifier.AssemblyIdentifier;
import com.elmerel.oec2.sql.Lookups;

import java.io.IOException;
import java.sql.SQLException;

import org.apache.log4j.Category;

public class AssemblySummaryHtmlContentFactory extends BaseHtmlContentFactory {

    private static final Category _log = Category.getInstance(AssemblySummaryHtmlContentFactory.class);

    public AssemblySummaryHtmlContentFactory() {
        super();
    }

    public boolean accept(ContentIdentifier cid) {
        return ((cid instanceof SummaryIdentifier) &&
                ((( (SummaryIdentifier)cid).getDelegateContentIdentifier() instanceof AssemblyIdentifier)));
    }

    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
        this.setXslPath("xsl/shared/AssemblySummary.xsl");
        HtmlElement html = null;
        try {
            AssemblyIdentifier assemblyId = (AssemblyIdentifier)(((SummaryIdentifier)cid ).getDelegateContentIdentifier());
            // only assemblies with a thumbnail binary get a summary
            int binaryId = Lookups.instance().getBinaryId(assemblyId.getAssemblyId());
            // A binary id of 0 or below leaves html null. With binaryId 42 the XML is
            // <assemblySummary><assemblyTitle>title</assemblyTitle><minithumb binaryId="42"
            // /></assemblySummary>.
            if (binaryId > 0) {
                String xmlTitle = Lookups.instance().getXmlTitleForAssembly(assemblyId.getAssemblyId());
                StringBuffer xml = new StringBuffer();
                xml.append("<assemblySummary>");
                xml.append("<assemblyTitle>");
                // A null title yields an empty assemblyTitle element rather than the text "null".
                xml.append(xmlTitle == null ? "" : xmlTitle);
                xml.append("</assemblyTitle>");
                xml.append("<minithumb binaryId=\"");
                // append(int) writes decimal digits, so the attribute always holds a plain
                // integer.
                xml.append(binaryId);
                xml.append("\"");
                xml.append(" />");
                xml.append("</assemblySummary>");
                String completeXml = getCompleteXml(xml.toString());
                completeXml = completeXml.trim();
                html = (HtmlElement) transform(new XmlElement(cid, completeXml), assemblyId);
            }
        } catch (SQLException e) {
            throw new ContentFactoryException("SQL Exception creating AssemblySummaryHTML in AssemblySummaryHtmlContentFactory : " + cid, e);
        } catch (IOException ie) {
            _log.error("IO exception during transform "+cid, ie);
            throw new ContentFactoryException(ie);
        }
        return html;
    }

}
