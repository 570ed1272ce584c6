/*
 * Produces the gist HTML for a table-of-contents node when a gist identifier wraps a toc
 * identifier. It asks the content factory registered as "oec2" for the node's XML through an
 * XmlTocNodeIdentifier. It then completes and trims that XML through the base class and transforms
 * it with the gist stylesheet. IO failures become ContentFactoryException.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.GistIdentifier;
import com.elmerel.oec2.identifier.TocIdentifier;
import com.elmerel.oec2.identifier.XmlTocNodeIdentifier;

import java.io.IOException;

public class TocGistHtmlContentFactory extends BaseHtmlContentFactory {

    public boolean accept(ContentIdentifier cid) {
        return cid instanceof GistIdentifier &&
                ((GistIdentifier)cid).getDelegateContentIdentifier() instanceof TocIdentifier;
    }

    public ContentElement getContentElement(ContentIdentifier cid) throws
            ContentFactoryException {

        setXslPath("xsl/Gist.xsl");

        HtmlElement html = null;


        try {
            TocIdentifier tocId = (TocIdentifier) ((GistIdentifier) cid).
                    getDelegateContentIdentifier();
            XmlTocNodeIdentifier xmlTocNodeId = new XmlTocNodeIdentifier(
                    tocId.getTocId());

            // The cast assumes the "oec2" factory answers a toc node identifier with an
            // XmlElement; any other element type fails with ClassCastException.
            XmlElement xml = (XmlElement) ContentFactoryFactory.get("oec2").
                    getContentElement(xmlTocNodeId);

            String completeXml = getCompleteXml(xml.getAsString()).trim();

            // The toc node identifier, rather than the gist identifier, is passed as transform's
            // identifier argument.
            html = transform(new XmlElement(cid, completeXml), xmlTocNodeId);

        } catch (IOException e) {
            throw new ContentFactoryException(
                    "IOException due to transform in GistHtmlContentFactory : " + cid, e);
        }

        return html;
    }
}
