/*
 * Builds a summary title block in HTML for a summary identifier that wraps a toc identifier. It
 * fetches the toc heading and then the metadata of the heading's article from the "oec2" factory.
 * It also looks up the article type name through Lookups, assembles a small title XML fragment
 * from these values and transforms it with the title stylesheet. IO and SQL failures are rethrown
 * as ContentFactoryException.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;
import com.elmerel.oec2.element.ArticleMetaDataElement;
import com.elmerel.oec2.element.TocHeading;
import com.elmerel.oec2.identifier.ArticleMetaDataIdentifier;
import com.elmerel.oec2.identifier.TocHeadingIdentifier;
import com.elmerel.oec2.identifier.TocIdentifier;
import com.elmerel.oec2.sql.Lookups;

import java.io.IOException;
import java.sql.SQLException;

public class TocSummaryHtmlContentFactory extends BaseHtmlContentFactory {

    public boolean accept(ContentIdentifier cid) {
        return cid instanceof SummaryIdentifier &&
                ((SummaryIdentifier)cid).getDelegateContentIdentifier() instanceof TocIdentifier;
    }

    public ContentElement getContentElement(ContentIdentifier cid) throws
            ContentFactoryException {
        // Once accept has returned true this branch is always taken, so the title stylesheet is
        // set before transform runs.
        if (cid instanceof SummaryIdentifier) {
            setXslPath("xsl/Title.xsl");
        }

        HtmlElement html = null;

        try {
            TocIdentifier tocId = (TocIdentifier) ((SummaryIdentifier) cid).
                    getDelegateContentIdentifier();
            TocHeadingIdentifier tocHeadingId = new TocHeadingIdentifier(tocId.
                    getTocId());

            ContentFactory factory = ContentFactoryFactory.get("oec2");

            TocHeading tocHeading = (TocHeading) factory.getContentElement(
                    tocHeadingId);

            String sectionTitle = tocHeading.getXmlTitle();
            String articleTitle = null;

            // The heading's article id drives both the metadata request and the article type
            // lookup.
            int articleId = tocHeading.getArticleId();
            ArticleMetaDataIdentifier articleMDId = 
                new ArticleMetaDataIdentifier(articleId);
            ArticleMetaDataElement metaData = (ArticleMetaDataElement) 
                factory.getContentElement(articleMDId);
            articleTitle = metaData.getXmlTitle();
            String articleType = Lookups.instance().getArticleTypeName(articleId);
            
            // A level-0 heading uses the article title as its section title, so the two are equal
            // and the articleTitle element below is left out.
            if (tocHeading.getTocLevel() == 0) {
                sectionTitle = articleTitle;
            }

            StringBuffer xmlBuffer = new StringBuffer();
            // Fragment order is an optional yearInReview, then sectionTitle, then an optional
            // articleTitle. The titles are appended as markup without escaping.
            xmlBuffer.append("\n<title>");
            
            //add article type code if YIR
            if (articleType.startsWith("Boy")) {
                // Only article type names starting with "Boy" get this element, which holds the
                // type name itself.
                xmlBuffer.append("<yearInReview>");
                xmlBuffer.append(articleType);
                xmlBuffer.append("</yearInReview>");
            }
            
            //add section title
            xmlBuffer.append("<sectionTitle>");
            xmlBuffer.append(sectionTitle);
            xmlBuffer.append("</sectionTitle>");
            
            //add article title if spec'ed
            if (articleTitle != null && !articleTitle.equals(sectionTitle)) {
                // Example: section "Climate" under article "Earth" yields sectionTitle Climate
                // followed by articleTitle Earth; when both titles are "Earth", only the section
                // title appears.
                xmlBuffer.append("<articleTitle>");
                xmlBuffer.append(articleTitle);
                xmlBuffer.append("</articleTitle>");
            }
            
            xmlBuffer.append("</title>");

            XmlElement xml = new XmlElement(cid, xmlBuffer.toString());

            // The completed document is built from the raw fragment and transformed under the
            // summary identifier.
            String completeXml = getCompleteXml(xmlBuffer.toString());

            html = transform(new XmlElement(cid, completeXml), cid);

        } catch (IOException sqle) {
            throw new ContentFactoryException(
                    "IO exception during transform for cid " + cid, sqle);
        } catch (SQLException e) {
            throw new ContentFactoryException("sql exception during transform for cid " + cid, e);
        }

        return html;
    }
}
