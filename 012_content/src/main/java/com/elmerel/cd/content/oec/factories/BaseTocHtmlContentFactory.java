/*
 * Builds the HTML page for one table-of-contents entry. It loads the entry's database record,
 * fetches its XML at a depth set by the entry level, and wraps it in an article element carrying
 * ids, flags, the title and previous/next links. It then runs the result through the inherited XSL
 * transform. Articles flagged as HTML skip the wrapping and the transform and are only scrubbed.
 * Level 0 shows its own node, level 2 its subtree, and level 1 its first child's subtree;
 * pagination follows this, so the first child is never offered as a separate next page.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.XmlTocStructureHelper;
import com.elmerel.oec2.contentfactory.BCDOECHtmlScrubber;
import com.elmerel.oec2.element.TocNode;
import com.elmerel.oec2.element.TocNodeTree;
import com.elmerel.oec2.identifier.TocIdentifier;
import com.elmerel.oec2.identifier.TocNodeTreeIdentifier;
import com.elmerel.oec2.identifier.XmlTocNodeIdentifier;
import com.elmerel.oec2.identifier.XmlTocTreeIdentifier;
import com.elmerel.oec2.sql.CdTocNodeInfo;
import com.elmerel.oec2.sql.Lookups;

import java.io.IOException;
import java.sql.SQLException;

import org.apache.log4j.Category;

public abstract class BaseTocHtmlContentFactory
extends BaseHtmlContentFactory {

    /**
     * Written into the librarySource attribute, so the stylesheet can tell which library produced
     * the page.
     */
    public abstract String getLibrarySourceName();

    /**
     * Expects a PageIdentifier whose delegate is a TocIdentifier, as the subclasses' accept
     * methods check; any other identifier fails the casts. The stylesheet path must already be
     * set.
     */
    public HtmlElement getHtmlElement(ContentIdentifier cid)
    throws IOException, SQLException,ContentFactoryException{

        HtmlElement  html = null;
        TocIdentifier tocid = (TocIdentifier) ((PageIdentifier)
        cid).getDelegateContentIdentifier();

        CdTocNodeInfo tocinfo = _lookup.getCdTocNodeInfo(tocid.getTocId());
        int articleId = _lookup.getArticleIdFromTocId(tocid.getTocId());
        // A value of -1 is treated as absent, and the idxStructId attribute is then left out.
        int idxStructId = _lookup.getIdxStructIdFromArticleId(articleId);
        int key = tocinfo.getTocKey();
        String xml = getXml(tocinfo);

        //If the article is html, scrub the markup for BCD concerns and return it
        if (Lookups.instance().isHtmlArticleType(tocinfo.getTocId())) {
            //Scrub the markup before applying the stylesheets
            BCDOECHtmlScrubber scrubber = new BCDOECHtmlScrubber();
            xml = scrubber.scrub( xml );

            // Returned without the article wrapper, pagination or transform, so these pages carry
            // no next/previous links.
            return new HtmlElement(cid, xml);
        }

        StringBuffer xmlBuffer = new StringBuffer("<article tocid=\"");
        xmlBuffer.append(key).append("\"");
        xmlBuffer.append(" articleId=\"").append(articleId).append("\"");
        xmlBuffer.append(" librarySource=\"").append(getLibrarySourceName()).append("\"");
        if (idxStructId != -1) {
            xmlBuffer.append(" idxStructId=\"").append(idxStructId).append("\"");
        }
        // hasToc is always written as true or false, so the stylesheet never has to handle a
        // missing attribute.
        if (_lookup.hasTableOfContents(key)) {
            xmlBuffer.append(" hasToc=\"true\"");
        } else {
            xmlBuffer.append(" hasToc=\"false\"");
        }
        xmlBuffer.append(">");

        if (Lookups.instance().hasTopicMapForArticleId(articleId)) {
            xmlBuffer.append("<article_topic_map/>");
        }

        xmlBuffer.append("<featuredContent/>");

        String title = Lookups.instance().getTitle(key);
        xmlBuffer.append("<articleTitle>").append(title).append("</articleTitle>");

        xmlBuffer.append(xml);
        // Pagination comes after the content as the last child of article; SQL errors inside it
        // yield an empty pagination element instead of an exception.
        xmlBuffer.append(getPagination(tocinfo));
        xmlBuffer.append("\n</article>");
        String completeXml = getCompleteXml(xmlBuffer.toString());
        html = this.transform(new XmlElement(cid, completeXml), cid);
        return html;

    }

    // ============= private methods ========================

    private String getXml(CdTocNodeInfo tocinfo)
    throws IOException,ContentFactoryException, SQLException {

        // Level 0 yields the single node and level 2 its whole subtree; any other level is handled
        // as an h1.
        int key = tocinfo.getTocKey();
        int keyLevel = tocinfo.getTocKeyLevel();
        ContentIdentifier xmlId;
        String xml;

        if ( keyLevel == 0 || keyLevel == 2) {
            // retrieve the node for an h0, the tree for an h2
            ContentFactory factory = ContentFactoryFactory.get("oec2");
            ContentIdentifier identifier = null;
            if (keyLevel == 0) {
                _log.debug("retrieve toc node for h0");

                identifier = new XmlTocNodeIdentifier(key);
            } else {
                _log.debug("retrieve toc tree for an h2");

                identifier = new XmlTocTreeIdentifier(key);
            }
            xml = ((XmlElement)factory.getContentElement
            (identifier)).getAsString();

        } else {

            //if this is an h1 - get the first h2
            int[] h2ids = Lookups.instance().getTocIdChildren(key);
            // An h1 without children has no h2 to show, so only its own node is fetched.
            if (h2ids.length == 0) {
                //just get the h1
                xmlId = new XmlTocNodeIdentifier(key);
                ContentFactory factory = ContentFactoryFactory.get("oec2");
                xml = ((XmlElement)factory.getContentElement
                (xmlId)).getAsString();
            } else {
                // Only the first h2 is rendered with its h1, which is why getNextCdTocKey starts
                // an h1's next link at the second child.
                int h2id = h2ids[0];
                XmlTocStructureHelper helper =
                    new XmlTocStructureHelper();
                TocNode h1Node = helper.getTocNode(key);

                TocNodeTree h1SubTree = helper.getTocNodeTree(h2id);

                // add the h1 to its children for reporting purposes
                h1SubTree.add(h1Node);
                TocNodeTreeIdentifier id =
                    (TocNodeTreeIdentifier)h1SubTree.getContentIdentifier();
                // Re-keys the combined tree's identifier to the page's own h1 key instead of the
                // h2 it was loaded from.
                id.setTocId(key);

                // get the xml so we can transform it
                xml = helper.getTocXml(h1SubTree);
            }

        }
        return xml;
    }

    /**
     * Entries with ids of zero or below, including the -1 none result, are left out, so a level 0
     * entry never gets a previous link. If any lookup throws SQLException, the error is logged and
     * an empty pagination element is returned, so the page still renders.
     */
    public String getPagination(CdTocNodeInfo tocinfo) {


        int tockey, tocLevel, articleid, current_seqNbr;
        int prevTocId, nextTocId;

        StringBuffer pageBuffer = new StringBuffer("\n<pagination>");
        try {
            tockey = tocinfo.getTocKey();
            tocLevel = tocinfo.getTocKeyLevel();
            articleid = _lookup.getArticleIdFromTocId(tockey);
            current_seqNbr = _lookup.getSeqNbrForTocId(tockey);
            prevTocId = this.getPreviousCdTocKey(articleid,
                tockey, tocLevel, current_seqNbr);
            nextTocId =
                this.getNextCdTocKey(articleid,
                tockey, tocLevel, current_seqNbr);

            if (nextTocId > 0) {
                pageBuffer.append("\n<next tocid=\"")
                .append(nextTocId).append("\"/>");
            }

            if (prevTocId > 0) {
                pageBuffer.append("\n<previous tocid=\"")
                .append(prevTocId).append("\"/>");
            }
            pageBuffer.append("\n</pagination>");

        } catch (SQLException e) {
            _log.error("got sql exception while getting pagination data"
            + e.getMessage());
            pageBuffer.append("\n</pagination>");
        }

        return pageBuffer.toString();
    }

    /**
     * Example for an h1 with children [21, 22, 23]. The h1 page already shows 21, so next is 22,
     * and from 22 next is 23. From 23 there is no later sibling, so next falls to the h1 after the
     * parent, or -1 if the parent is the last h1.
     */
    private int getNextCdTocKey(int articleid, int tockey,
        int tocLevel, int tocSeqNbr)
    throws SQLException{

        //an h0 is followed by the next sequence number
        if (tocLevel == 0) {
            return _lookup.getTocIdForSeqNbrAndArticleId(tocSeqNbr + 1, articleid);

        } else if (tocLevel == 1) {

            // the first h2 is shown with the h1, so go to the second h2
            int[] h2Children = _lookup.getTocIdChildren(tockey);
            if (h2Children.length > 1) {
                return h2Children[1];
            }

            // otherwise the next h1 in the article
            int nextId = this.findNextH1TocId(articleid, tockey);
            return nextId;

        } else {
            //else it is an h2

            //get the next h2 in the tree
            int nextId = -1;
            int h1TocId = _lookup.getParentTocId(tockey);

            nextId = this.findNextH2TocId(tockey, h1TocId);

            //if next not found, get next h1 toc key
            if (nextId == -1) {

                nextId = this.findNextH1TocId(articleid, h1TocId);
            }
            return nextId;

        }

    }

    /**
     * Returns the sibling after h2TocKey in its parent's child list, or -1 when it is the last
     * child or not found. The loop scans the whole list, so a repeated key takes the later match.
     */
    private int findNextH2TocId(int h2TocKey, int parentH1TocId)
    throws SQLException{

        // get all the children for this h1
        int[] h2Children = _lookup.getTocIdChildren(parentH1TocId);
        int nextId = -1;
        int thisId;
        for (int i = 0; i < h2Children.length; i++) {
            thisId = h2Children[i];
            if (thisId == h2TocKey) {
                if (i != h2Children.length - 1) {
                    nextId = h2Children[i + 1];
                }
            }
        }
        return nextId;

    }

    /**
     * Applies the same scan over the article's level 1 entries in list order, returning -1 when
     * h1TocId is last or absent.
     */
    private int findNextH1TocId(int articleid, int h1TocId)
    throws SQLException {
        //get all the h1's in the current article
        int[] h1TocIds = _lookup.getTocIdsForTocLevel(articleid, 1);

        int nextId = -1;
        int thisId;

        for (int i = 0; i < h1TocIds.length; i++) {
            thisId = h1TocIds[i];
            if ( thisId == h1TocId) {
                if (i != h1TocIds.length - 1)
                    nextId = h1TocIds[i + 1];
            }
        }
        return nextId;
    }


    /**
     * Previous is the preceding sequence number in the article, except at level 0. It does not
     * mirror next's skip of the first h2 that an h1 already shows.
     */
    private int getPreviousCdTocKey(int articleid, int tockey,
        int tocLevel, int tocSeqNbr)
    throws SQLException{
        if (tocLevel == 0) {
            return  -1;

        } else {
            return _lookup.getTocIdForSeqNbrAndArticleId(tocSeqNbr - 1, articleid);

        }
    }

    private Lookups _lookup = Lookups.instance();

    private Category _log = Category.getInstance(
        BaseTocHtmlContentFactory.class );
}
