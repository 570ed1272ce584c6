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

/**
 * Base toc page content factory.
 *
 */
public abstract class BaseTocHtmlContentFactory extends BaseHtmlContentFactory {

    /**
     * name of the library source written into the article xml
     */
    public abstract String getLibrarySourceName();

    /**
     * builds the html for a toc page: html article types are scrubbed and returned as they are,
     * other types are wrapped in article xml and transformed
     *
     * @param   cid PageIdentifier ; digs down to a TocIdentifier
     * @return  HtmlElement
     * @exception   IOException
     * @exception   SQLException
     * @exception   ContentFactoryException
     */
    public HtmlElement getHtmlElement(ContentIdentifier cid)
        throws IOException, SQLException, ContentFactoryException {
        HtmlElement html = null;
        // cid must be a PageIdentifier whose delegate is a TocIdentifier; any other identifier
        // fails here with a ClassCastException.
        TocIdentifier tocid = (TocIdentifier) ((PageIdentifier) cid).getDelegateContentIdentifier();
        CdTocNodeInfo   tocinfo = _lookup.getCdTocNodeInfo(tocid.getTocId());
        int articleId = _lookup.getArticleIdFromTocId( tocid.getTocId() );
        int idxStructId = _lookup.getIdxStructIdFromArticleId( articleId );
        int key = tocinfo.getTocKey();
        // The content xml is fetched before the type check because both branches use it.
        String xml = getXml(tocinfo);
        // HTML article types are only scrubbed and returned, without the article wrapper, title or
        // pagination.
        if (Lookups.instance().isHtmlArticleType(tocinfo.getTocId())) {
            BCDOECHtmlScrubber scrubber = new BCDOECHtmlScrubber();
            xml = scrubber.scrub(xml);
            return new HtmlElement(cid, xml);
        } else {
            // The tocid attribute carries the stored toc key from tocinfo, not the id taken from
            // the request.
            StringBuffer xmlBuffer = new StringBuffer("<article tocid=\"");
            xmlBuffer.append( key ).append( "\"" );
            xmlBuffer.append( " articleId=\"" ).append( articleId );
            xmlBuffer.append( "\"" );
            xmlBuffer.append( " librarySource=\"" ).append( getLibrarySourceName() );
            xmlBuffer.append( "\"" );
            // -1 means no index structure for the article, so the attribute is left out rather
            // than written as -1.
            if ( idxStructId != -1 ) {
                xmlBuffer.append( " idxStructId=\"" ).append( idxStructId );
                xmlBuffer.append( "\"" );
            }
            // hasToc is always written, as either true or false.
            if ( _lookup.hasTableOfContents( key ) ) {
                xmlBuffer.append( " hasToc=\"true\"" );
            }
            else {
                xmlBuffer.append( " hasToc=\"false\"" );
            }
            xmlBuffer.append( ">" );
            // The empty marker element is written only when the article has a topic map.
            if ( Lookups.instance().hasTopicMapForArticleId( articleId ) ) {
                xmlBuffer.append( "<article_topic_map/>" );
            }
            // This empty element is written on every non-HTML page.
            xmlBuffer.append( "<featuredContent/>" );
            String title = Lookups.instance().getTitle( key );
            xmlBuffer.append("<articleTitle>");
            xmlBuffer.append(title);
            xmlBuffer.append("</articleTitle>");
            xmlBuffer.append( xml );
            // Pagination follows the content, just before the closing article tag.
            xmlBuffer.append( getPagination( tocinfo ) );
            xmlBuffer.append("\n</article>");
            String completeXml = getCompleteXml( xmlBuffer.toString() );
            html = transform( new XmlElement(cid, completeXml), cid);
            return html;
        }
    }


    // =========================== Internals ===============================
    private String getXml( CdTocNodeInfo tocinfo ) throws IOException, ContentFactoryException, SQLException {
        int key = tocinfo.getTocKey();
        int keyLevel = tocinfo.getTocKeyLevel();
        String xml;
        // Level 0 is fetched as a single node and level 2 as a tree, both from the "oec2" factory;
        // every other level is assembled in the else branch.
        if ( keyLevel == 0 || keyLevel == 2 ) {
            ContentFactory factory = ContentFactoryFactory.get("oec2");
            ContentIdentifier xmlId = null;
            if ( keyLevel == 0 ) {
                _log.debug( "retrieve toc node for h0" );
                xmlId = new XmlTocNodeIdentifier(key);
            }
            else {
                _log.debug( "retrieve toc tree for an h2" );
                xmlId = new XmlTocTreeIdentifier(key);
            }
            xml = ((XmlElement)factory.getContentElement(xmlId)).getAsString();

        }
        else {
            int [] h2ids = Lookups.instance().getTocIdChildren( key );
            // An h1 with no h2 children shows only its own node.
            if ( h2ids.length == 0 ) {
                // no h2 children: the h1's own toc node is used
                ContentIdentifier xmlId = new XmlTocNodeIdentifier(key);
                ContentFactory factory = ContentFactoryFactory.get("oec2");
                xml = ((XmlElement)factory.getContentElement(xmlId)).getAsString();
            } else {
                // build a tree from the first h2 and add the h1 node to it
                int h2id = h2ids[0];
                XmlTocStructureHelper helper = new XmlTocStructureHelper();
                TocNode h1Node = helper.getTocNode( key );
                TocNodeTree h2Tree = helper.getTocNodeTree( h2id  );
                // This is the same object as h2Tree, so add() changes the tree the helper
                // returned.
                TocNodeTree h1SubTree = h2Tree;
                h1SubTree.add( h1Node );
                TocNodeTreeIdentifier id = (TocNodeTreeIdentifier)h1SubTree.getContentIdentifier();
                // The tree's identifier is switched to the h1 key, so the xml for the combined
                // tree is labelled with the h1 rather than the h2.
                id.setTocId( key );
                xml = helper.getTocXml( h1SubTree );
            }
        }
        return xml;
    }

    /**
     * builds the pagination xml with the next and previous toc ids
     *   @param  tocinfo CdTocNodeInfo
     *   @return String
     */
    public String getPagination( CdTocNodeInfo tocinfo ) {
        StringBuffer pageBuffer = new StringBuffer("\n<pagination>");
        try {
            int tockey = tocinfo.getTocKey();
            int tocLevel = tocinfo.getTocKeyLevel();
            int articleid = _lookup.getArticleIdFromTocId(tockey);
            int current_seqNbr = _lookup.getSeqNbrForTocId(tockey);
            int prevTocId = getPreviousCdTocKey( articleid, tockey, tocLevel, current_seqNbr );
            int nextTocId = getNextCdTocKey( articleid, tockey, tocLevel, current_seqNbr );
            // The helpers return -1 when there is no neighbour, so an element is written only for
            // a positive id.
            if ( nextTocId > 0 ) {
                pageBuffer.append( "\n<next tocid=\"" ).append( nextTocId ).append( "\"/>" );
            }
            if ( prevTocId > 0 ) {
                pageBuffer.append( "\n<previous tocid=\"" ).append( prevTocId ).append( "\"/>" );
            }
            pageBuffer.append("\n</pagination>");
        }
        catch ( SQLException e ) {
            // On a SQL error the exception is logged and the text built so far is closed and
            // returned, so the page is still produced.
            _log.error( "got sql exception while getting pagination data" + e.getMessage() );
            pageBuffer.append("\n</pagination>");
        }
        return pageBuffer.toString();
    }


    private int getNextCdTocKey( int articleid, int tockey, int tocLevel, int tocSeqNbr ) throws SQLException {
        if ( tocLevel == 0 ) {
            // At level 0, the next page is the toc entry with the following sequence number in the
            // same article.
            return _lookup.getTocIdForSeqNbrAndArticleId( tocSeqNbr + 1, articleid );
        }
        else if ( tocLevel == 1 ) {
            // the h1 page shows the first h2, so the next one is the second h2
            int [] h2Children = _lookup.getTocIdChildren( tockey );
            // Index 0 is already shown on the h1 page, so the next page is index 1 when it exists.
            if ( h2Children.length > 1 ) {
                return h2Children[1];
            }
            // otherwise use the next h1
            else {
                int nextId = findNextH1TocId( articleid, tockey );
                return nextId;
            }
        }
        else { // we've got an h2 tocid
            // For example, if the parent h1 has children [11, 12, 13], then 12 leads to 13, while
            // 13 gets -1 and falls through to the h1 after the parent.
            int nextId = -1;
            // get the parent
            int h1TocId = _lookup.getParentTocId( tockey );

            // check the list of children for the current toc id and pick the next one in the list if there is one
            nextId = findNextH2TocId( tockey, h1TocId );

            // check next h1
            if ( nextId == -1 ) {
                nextId = findNextH1TocId( articleid, h1TocId );
            }
            return nextId;
        }
    }

    // returns the next toc id in the list of h2s after the tockey
    private int findNextH2TocId( int h2TocKey, int parentH1TocId ) throws SQLException {
        // Returns -1 if the key is not among the children or is the last child; the loop does not
        // stop at a match, so with duplicate ids the last match decides.
        int [] h2Children = _lookup.getTocIdChildren( parentH1TocId );
        int nextId = -1;
        for ( int i=0; i < h2Children.length; i++ ) {
            int thisId = h2Children[i];
            if ( thisId == h2TocKey ) {
                if ( i != h2Children.length -1 ) // if the next one isn't the end of the list we can point to it
                    nextId = h2Children[ i + 1 ];
            }
        }
        return nextId;
    }


    private int findNextH1TocId( int articleid, int h1TocId ) throws SQLException {
        // Uses the same lookup as findNextH2TocId, applied to the article's level-1 ids: -1 when
        // the h1 is absent or last.
        int [] h1TocIds = _lookup.getTocIdsForTocLevel( articleid, 1 );
        int nextId = -1;
        for ( int i=0; i < h1TocIds.length; i++ ) {
            int thisId = h1TocIds[i];
            if ( thisId == h1TocId ) {
                if ( i != h1TocIds.length -1 ) // if the next one isn't the end of the list we can point to it
                    nextId = h1TocIds[ i + 1 ];
            }
        }
        return nextId;
    }

    private int getPreviousCdTocKey( int articleid, int tockey, int tocLevel, int tocSeqNbr ) throws SQLException {
        // A level-0 entry has no previous page.
        if ( tocLevel == 0 ) {
            return -1;
        }
        // At other levels, the previous page is whatever entry has the preceding sequence number,
        // at any level; for example, sequence 5 points to sequence 4.
        return _lookup.getTocIdForSeqNbrAndArticleId( tocSeqNbr - 1, articleid );

    }


    // =========================================================================
    // attributes
    // =========================================================================
    private Category _log = Category.getInstance(
        BaseTocHtmlContentFactory.baseTocHtmlContentFactoryClass == null ?
        BaseTocHtmlContentFactory.baseTocHtmlContentFactoryClass =
        BaseTocHtmlContentFactory.classForName( "com.elmerel.cd.content.oec.factories.BaseTocHtmlContentFactory" )
            : BaseTocHtmlContentFactory.baseTocHtmlContentFactoryClass
    );

    /**
     * The Lookups instance is captured when the factory is constructed.
     */
    private Lookups _lookup = Lookups.instance();

    // cached class literal for the logger
    static Class baseTocHtmlContentFactoryClass;

    /*\
     -  -------------------------------------------------------------------------
     -  methods
     -  -------------------------------------------------------------------------
    \*/
    static Class classForName( String className ) {
        try {
            return Class.forName( className );
        } catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
