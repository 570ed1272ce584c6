/*
 * Answers content requests for the OEC database by building XML strings from SQL rows: accept
 * lists the identifier types it handles, and getContentElement dispatches on the identifier's
 * runtime type to one helper per kind. Every query takes a connection from Lookups.getConnection
 * and hands it to Lookups.close in a finally block, and single-value lookups share queryString. A
 * missing required value becomes a ContentFactoryException through required, and any SQLException
 * is logged and rethrown wrapped, so callers see one exception type.
 */
package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;
import com.elmerel.oec2.XmlTocStructureHelper;
import com.elmerel.oec2.element.ArticleMetaDataElement;
import com.elmerel.oec2.element.TocHeading;
import com.elmerel.oec2.element.TocNode;
import com.elmerel.oec2.headwords.HeadwordIdentifier;
import com.elmerel.oec2.identifier.ArticleMetaDataIdentifier;
import com.elmerel.oec2.identifier.ArticleTocIdentifier;
import com.elmerel.oec2.identifier.AssemblyIdentifier;
import com.elmerel.oec2.identifier.AuthorIdentifier;
import com.elmerel.oec2.identifier.CalendarIdentifier;
import com.elmerel.oec2.identifier.IndexIdentifier;
import com.elmerel.oec2.identifier.TocHeadingIdentifier;
import com.elmerel.oec2.identifier.TocNodeIdentifier;
import com.elmerel.oec2.identifier.XmlTocNodeIdentifier;
import com.elmerel.oec2.identifier.XmlTocTreeIdentifier;
import com.elmerel.oec2.sql.Lookups;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

/**
 * The "oec2" factory: the content of the OEC database as XML fragments (no XML declaration, so
 * callers can wrap them) and as TOC elements. It answers
 * <ul>
 * <li>XmlTocTreeIdentifier, XmlTocNodeIdentifier: toc_tree / toc_node XML (XmlTocStructureHelper);
 * for an article stored as legacy HTML, its HTML (OECX_EDIT_UNIT)</li>
 * <li>TocNodeIdentifier: TocNode; TocHeadingIdentifier: TocHeading; ArticleMetaDataIdentifier:
 * ArticleMetaDataElement</li>
 * <li>AssemblyIdentifier: assembly XML; SummaryIdentifier of an AssemblyIdentifier: assemblySummary
 * XML</li>
 * <li>AuthorIdentifier (OECX_AUTHOR_INFO), ArticleTocIdentifier (OECX_TOC), IndexIdentifier
 * (OECX_INDEX_ENTRY with its BCD_TOPIC topics), HeadwordIdentifier, CalendarIdentifier
 * (OECX_CALENDAR): XML</li>
 * </ul>
 * Content that is not in the database gives a ContentFactoryException.
 */
public class OecXmlContentFactory implements ContentFactory, ContentIdentifierFilter {

    private static final Category _log = Category.getInstance(OecXmlContentFactory.class);

    /**
     * A SummaryIdentifier is accepted only when it wraps an AssemblyIdentifier; summaries of
     * anything else are refused.
     */
    public boolean accept(ContentIdentifier cid) {
        return cid instanceof XmlTocTreeIdentifier || cid instanceof XmlTocNodeIdentifier
            || cid instanceof TocNodeIdentifier || cid instanceof TocHeadingIdentifier
            || cid instanceof ArticleMetaDataIdentifier || cid instanceof AssemblyIdentifier
            || cid instanceof AuthorIdentifier || cid instanceof ArticleTocIdentifier
            || cid instanceof IndexIdentifier || cid instanceof HeadwordIdentifier
            || cid instanceof CalendarIdentifier
            || (cid instanceof SummaryIdentifier
                && ((SummaryIdentifier) cid).getDelegateContentIdentifier() instanceof AssemblyIdentifier);
    }

    /**
     * Tests the identifier against each handled type in turn and returns from the first match.
     * Only SQLException is caught and wrapped; a ContentFactoryException thrown by a helper passes
     * through unchanged.
     */
    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
        try {
            if (cid instanceof XmlTocTreeIdentifier) {
                int tocId = ((XmlTocTreeIdentifier) cid).getTocId();
                // Legacy HTML takes precedence: when the node's article is of the HTML type and
                // has stored HTML, that HTML is returned as is instead of generated toc_tree XML.
                // When getLegacyHtml gives null, this falls through to the generated XML.
                String html = getLegacyHtml(tocId);
                if (html != null) {
                    return new XmlElement(cid, html);
                }
                XmlTocStructureHelper helper = new XmlTocStructureHelper();
                // Builds the node tree for the id and serialises it with the same helper instance,
                // which is created fresh for each request.
                return new XmlElement(cid, helper.getTocXml(helper.getTocNodeTree(tocId)));
            }
            if (cid instanceof XmlTocNodeIdentifier) {
                int tocId = ((XmlTocNodeIdentifier) cid).getTocId();
                String html = getLegacyHtml(tocId);
                if (html != null) {
                    return new XmlElement(cid, html);
                }
                // Unlike the tree branch, only the node's own XML is returned: getXmlContent
                // closes the toc_node right after its title and text, so no child nodes appear.
                return new XmlElement(cid, new XmlTocStructureHelper().getTocNode(tocId).getXmlContent());
            }
            if (cid instanceof TocNodeIdentifier) {
                // The TocNode itself is the element, so callers get its fields rather than a
                // serialised string.
                return new XmlTocStructureHelper().getTocNode(((TocNodeIdentifier) cid).getTocId());
            }
            if (cid instanceof TocHeadingIdentifier) {
                TocNode node = new XmlTocStructureHelper().getTocNode(((TocHeadingIdentifier) cid).getTocId());
                // Copies the node's title, article id and level into a smaller heading element
                // that carries the requesting identifier.
                return new TocHeading(cid, node.getXmlTitle(), node.getArticleId(), node.getTocLevel());
            }
            if (cid instanceof ArticleMetaDataIdentifier) {
                int articleId = ((ArticleMetaDataIdentifier) cid).getArticleId();
                // Uses the title of the article's level-0 TOC node. queryString yields null when
                // there is no such node, and that null is passed on rather than checked by
                // required, so the element may have no title.
                return new ArticleMetaDataElement(cid, queryString(
                    "select xml_title from OECX_TOC_NODE where article_id = ? and toc_level = 0", articleId));
            }
            if (cid instanceof AssemblyIdentifier) {
                return new XmlElement(cid, getAssemblyXml(((AssemblyIdentifier) cid).getAssemblyId()));
            }
            if (cid instanceof SummaryIdentifier) {
                // Relies on accept having checked that the delegate is an AssemblyIdentifier; any
                // other delegate makes this cast throw ClassCastException.
                AssemblyIdentifier aid = (AssemblyIdentifier) ((SummaryIdentifier) cid).getDelegateContentIdentifier();
                return new XmlElement(cid, getAssemblySummaryXml(aid.getAssemblyId()));
            }
            if (cid instanceof AuthorIdentifier) {
                int authorId = ((AuthorIdentifier) cid).getAuthorId();
                // required turns a missing OECX_AUTHOR_INFO row into a ContentFactoryException.
                // The stored HTML is placed unchanged inside the element, e.g. author 12 gives
                // <author author_id="12">...</author>.
                String info = required(queryString(
                    "select html_content from OECX_AUTHOR_INFO where auth_id = ?", authorId), cid);
                return new XmlElement(cid, "<author author_id=\"" + authorId + "\">" + info + "</author>");
            }
            if (cid instanceof ArticleTocIdentifier) {
                // The article's stored TOC HTML is returned as the whole element, with no wrapper
                // added.
                return new XmlElement(cid, required(queryString(
                    "select html_content from OECX_TOC where article_id = ?",
                    ((ArticleTocIdentifier) cid).getArticleId()), cid));
            }
            if (cid instanceof IndexIdentifier) {
                return new XmlElement(cid, getIndexEntryXml(((IndexIdentifier) cid).getIdxStructId(), cid));
            }
            if (cid instanceof HeadwordIdentifier) {
                int idxStructId = ((HeadwordIdentifier) cid).getIdxStructId();
                // Reads the headword straight from OECX_INDEX_ENTRY and wraps it with its
                // idxStructId as an attribute; a missing entry throws through required.
                String headword = required(queryString(
                    "select headword from OECX_INDEX_ENTRY where idx_struct_id = ?", idxStructId), cid);
                return new XmlElement(cid,
                    "<headword idx_struct_id=\"" + idxStructId + "\">" + headword + "</headword>");
            }
            if (cid instanceof CalendarIdentifier) {
                return new XmlElement(cid, getCalendarXml((CalendarIdentifier) cid));
            }
        } catch (SQLException e) {
            // Logged here and rethrown with the identifier in the message, so the cause is kept in
            // the wrapped exception.
            _log.error("SQL exception getting " + cid, e);
            throw new ContentFactoryException("SQL exception getting " + cid, e);
        }
        // Reached only when no branch above matched, since every branch either returns or throws.
        throw new ContentFactoryException("can not handle cid " + cid);
    }

    /**
     * @return the HTML of the article of a TOC node when it is stored as legacy HTML, else null
     */
    private String getLegacyHtml(int tocId) throws SQLException {
        // The TOC id is first checked for an HTML-type article and then mapped to its article id,
        // both through Lookups.
        Lookups lookups = Lookups.instance();
        if (!lookups.isHtmlArticleType(tocId)) {
            return null;
        }
        // queryString keeps only the first row, so of the edit units ordered by seq_nbr the
        // lowest-numbered one is returned, or null when the article has none.
        return queryString("select html_content from OECX_EDIT_UNIT where article_id = ? order by seq_nbr",
            lookups.getArticleIdFromTocId(tocId));
    }

    /**
     * For example &lt;assembly assembly_id="301"&gt;&lt;binary binary_id="1" media_type="1"
     * filename=""/&gt;&lt;caption&gt;...&lt;/caption&gt;&lt;/assembly&gt;.
     */
    private String getAssemblyXml(int assemblyId) throws SQLException, ContentFactoryException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            // One connection serves both queries. After the caption is read, Lookups.close(null,
            // ps, rs) releases the first statement and result set but keeps conn open for the
            // binary query; the finally then closes everything, including when the no-row
            // exception is thrown.
            conn = Lookups.getConnection();
            ps = conn.prepareStatement("select xml_caption from oecx_xml_assembly where xml_assembly_id = ?");
            ps.setInt(1, assemblyId);
            rs = ps.executeQuery();
            if (!rs.next()) {
                throw new ContentFactoryException("No assembly " + assemblyId);
            }
            String caption = rs.getString(1);
            Lookups.close(null, ps, rs);
            StringBuffer xml = new StringBuffer("<assembly assembly_id=\"").append(assemblyId).append("\">");
            // Joins the assembly's definition rows to their binaries; each becomes an empty binary
            // element, in binary_id order, ahead of the caption. A null filename is written as an
            // empty attribute, and an assembly with no binaries still yields its caption.
            ps = conn.prepareStatement("select b.binary_id, b.media_type, b.filename"
                + " from oecx_xml_assembly_def d, OECX_BINARY b"
                + " where d.xml_assembly_id = ? and d.binary_id = b.binary_id order by b.binary_id");
            ps.setInt(1, assemblyId);
            rs = ps.executeQuery();
            while (rs.next()) {
                String filename = rs.getString(3);
                xml.append("<binary binary_id=\"").append(rs.getInt(1));
                xml.append("\" media_type=\"").append(rs.getInt(2));
                xml.append("\" filename=\"").append(filename == null ? "" : filename).append("\"/>");
            }
            xml.append("<caption>").append(caption == null ? "" : caption).append("</caption>");
            xml.append("</assembly>");
            return xml.toString();
        } finally {
            Lookups.close(conn, ps, rs);
        }
    }

    /**
     * The form MultimediaBrowseHtmlContentFactory writes too: title and mini thumbnail.
     */
    private String getAssemblySummaryXml(int assemblyId) throws SQLException, ContentFactoryException {
        Lookups lookups = Lookups.instance();
        // The title decides whether the assembly exists: null throws before any XML is built.
        String title = lookups.getXmlTitleForAssembly(assemblyId);
        if (title == null) {
            throw new ContentFactoryException("No assembly " + assemblyId);
        }
        StringBuffer xml = new StringBuffer("<assemblySummary assemblyId=\"").append(assemblyId).append("\">");
        xml.append("<assemblyTitle>").append(title).append("</assemblyTitle>");
        int binaryId = lookups.getBinaryId(assemblyId);
        // A binary id of 0 or less means no thumbnail, so minithumb is left out; e.g. assembly 301
        // with binary 7 gives <assemblySummary
        // assemblyId="301"><assemblyTitle>...</assemblyTitle><minithumb binaryId="7"
        // /></assemblySummary>.
        if (binaryId > 0) {
            xml.append("<minithumb binaryId=\"").append(binaryId).append("\" />");
        }
        xml.append("</assemblySummary>");
        return xml.toString();
    }

    /**
     * The index entry with its topics by type, e.g. &lt;index_entry idx_struct_id="501"
     * article_id="5644"&gt;&lt;title&gt;...&lt;/title&gt;&lt;topic_map type="Images"&gt;...
     * &lt;/topic_map&gt;&lt;/index_entry&gt;.
     */
    private String getIndexEntryXml(int idxStructId, ContentIdentifier cid)
        throws SQLException, ContentFactoryException {
        Lookups lookups = Lookups.instance();
        // The title is required, so an unknown idxStructId fails here before any topic query; the
        // article id is then looked up separately from the same idxStructId.
        String title = required(lookups.getIndexEntryTitle(idxStructId), cid);
        int articleId = lookups.getArticleIdFromIdxStructId(idxStructId);
        StringBuffer xml = new StringBuffer("<index_entry idx_struct_id=\"").append(idxStructId);
        xml.append("\" article_id=\"").append(articleId).append("\">");
        xml.append("<title>").append(title).append("</title>");
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = Lookups.getConnection();
            // Topics are keyed by the article, not the index entry, so entries sharing an article
            // get the same topic maps. Each row's content is inserted unchanged, and no rows
            // leaves an index_entry holding only its title.
            ps = conn.prepareStatement("select type, content from BCD_TOPIC where article_id = ? order by type");
            ps.setInt(1, articleId);
            rs = ps.executeQuery();
            while (rs.next()) {
                xml.append("<topic_map type=\"").append(rs.getString(1)).append("\">");
                xml.append(rs.getString(2)).append("</topic_map>");
            }
        } finally {
            Lookups.close(conn, ps, rs);
        }
        xml.append("</index_entry>");
        return xml.toString();
    }

    /**
     * The day's entries, e.g. &lt;calendar month="7" day="4"&gt;&lt;event year="1776"
     * type="EVENT" article_id="..."&gt;...&lt;/event&gt;&lt;/calendar&gt;.
     */
    private String getCalendarXml(CalendarIdentifier cal) throws SQLException {
        // Month and day from the identifier serve both as attributes and as query parameters, so
        // the attributes always match the selected rows. A day with no rows yields an empty
        // calendar element rather than an exception.
        StringBuffer xml = new StringBuffer("<calendar month=\"").append(cal.getMonth());
        xml.append("\" day=\"").append(cal.getDay()).append("\">");
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = Lookups.getConnection();
            ps = conn.prepareStatement("select event_year, content_type, article_id, xml_text"
                + " from OECX_CALENDAR where month_nbr = ? and day_nbr = ? order by seq_nbr");
            ps.setInt(1, cal.getMonth());
            ps.setInt(2, cal.getDay());
            rs = ps.executeQuery();
            // Each row becomes one event element in seq_nbr order, with its stored XML text as the
            // body.
            while (rs.next()) {
                xml.append("<event year=\"").append(rs.getInt(1));
                xml.append("\" type=\"").append(rs.getString(2));
                xml.append("\" article_id=\"").append(rs.getInt(3)).append("\">");
                xml.append(rs.getString(4)).append("</event>");
            }
        } finally {
            Lookups.close(conn, ps, rs);
        }
        xml.append("</calendar>");
        return xml.toString();
    }

    /**
     * Turns a null lookup result into a ContentFactoryException naming the identifier; any
     * non-null value, even an empty string, passes.
     */
    private static String required(String value, ContentIdentifier cid) throws ContentFactoryException {
        if (value == null) {
            throw new ContentFactoryException("No content for " + cid);
        }
        return value;
    }

    /**
     * Binds the single int to the first placeholder and returns the first column of the first row.
     * It gives null both when no row matches and when that column is SQL NULL, so callers cannot
     * tell the two apart.
     */
    private static String queryString(String sql, int param) throws SQLException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = Lookups.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, param);
            rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        } finally {
            Lookups.close(conn, ps, rs);
        }
    }
}
