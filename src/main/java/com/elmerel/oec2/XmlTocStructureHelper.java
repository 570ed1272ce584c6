package com.elmerel.oec2;

import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.oec2.element.TocNode;
import com.elmerel.oec2.element.TocNodeTree;
import com.elmerel.oec2.identifier.TocNodeIdentifier;
import com.elmerel.oec2.identifier.TocNodeTreeIdentifier;
import com.elmerel.oec2.sql.Lookups;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Reads an article's TOC nodes (OECX_TOC_NODE) with their text (OECX_SECTION rows of the node's
 * TOC key, in section order) and writes them as XML. Only the nodes of levels 0 to 2 are TOC keys
 * (pages); the headings and text of deeper nodes are part of their key's text.
 */
public class XmlTocStructureHelper {

    /** deepest level that has a text of its own */
    public static final int MAX_KEY_LEVEL = 2;

    private static final String SQL_NODE =
        "select toc_id, article_id, parent_toc_id, toc_level, seq_nbr, xml_title"
        + " from OECX_TOC_NODE where toc_id = ?";

    private static final String SQL_ARTICLE_NODES =
        "select toc_id, article_id, parent_toc_id, toc_level, seq_nbr, xml_title"
        + " from OECX_TOC_NODE where article_id = ? and toc_level <= ? order by seq_nbr";

    private static final String SQL_TEXT =
        "select html_content from OECX_SECTION where tockey = ? order by section_seq_nbr";

    /**
     * @return the node with its own text
     * @throws ContentFactoryException when there is no such node
     */
    public TocNode getTocNode(int tocId) throws SQLException, ContentFactoryException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = Lookups.getConnection();
            ps = conn.prepareStatement(SQL_NODE);
            ps.setInt(1, tocId);
            rs = ps.executeQuery();
            if (!rs.next()) {
                throw new ContentFactoryException("No TOC node " + tocId);
            }
            return readNode(conn, rs);
        } finally {
            Lookups.close(conn, ps, rs);
        }
    }

    /**
     * @return the node and every TOC key below it
     * @throws ContentFactoryException when there is no such node
     */
    public TocNodeTree getTocNodeTree(int tocId) throws SQLException, ContentFactoryException {
        TocNode top = getTocNode(tocId);
        TocNodeTree tree = new TocNodeTree(new TocNodeTreeIdentifier(tocId));
        tree.add(top);
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = Lookups.getConnection();
            ps = conn.prepareStatement(SQL_ARTICLE_NODES);
            ps.setInt(1, top.getArticleId());
            ps.setInt(2, MAX_KEY_LEVEL);
            rs = ps.executeQuery();
            List nodes = new ArrayList();
            while (rs.next()) {
                nodes.add(readNode(conn, rs));
            }
            // nodes come in sequence order, so a parent is always met before its children
            Set inTree = new HashSet();
            inTree.add(new Integer(tocId));
            for (Iterator i = nodes.iterator(); i.hasNext();) {
                TocNode node = (TocNode) i.next();
                if (node.getTocId() != tocId && inTree.contains(new Integer(node.getParentTocId()))) {
                    inTree.add(new Integer(node.getTocId()));
                    tree.add(node);
                }
            }
            return tree;
        } finally {
            Lookups.close(conn, ps, rs);
        }
    }

    /**
     * @return the tree as a toc_tree element labelled with the tree's TOC id, each node nested in
     * its parent
     */
    public String getTocXml(TocNodeTree tree) {
        List nodes = tree.getNodes();
        Set ids = new HashSet();
        for (Iterator i = nodes.iterator(); i.hasNext();) {
            ids.add(new Integer(((TocNode) i.next()).getTocId()));
        }
        StringBuffer xml = new StringBuffer("<toc_tree toc_id=\"");
        xml.append(((TocNodeTreeIdentifier) tree.getContentIdentifier()).getTocId()).append("\">");
        for (Iterator i = nodes.iterator(); i.hasNext();) {
            TocNode node = (TocNode) i.next();
            if (!ids.contains(new Integer(node.getParentTocId()))) {
                appendNode(xml, node, nodes);
            }
        }
        xml.append("</toc_tree>");
        return xml.toString();
    }

    private void appendNode(StringBuffer xml, TocNode node, List nodes) {
        xml.append(node.getXmlStart());
        for (Iterator i = nodes.iterator(); i.hasNext();) {
            TocNode child = (TocNode) i.next();
            if (child.getParentTocId() == node.getTocId()) {
                appendNode(xml, child, nodes);
            }
        }
        xml.append(node.getXmlEnd());
    }

    private TocNode readNode(Connection conn, ResultSet rs) throws SQLException {
        int tocId = rs.getInt(1);
        int articleId = rs.getInt(2);
        StringBuffer text = new StringBuffer();
        PreparedStatement ps = null;
        ResultSet texts = null;
        try {
            ps = conn.prepareStatement(SQL_TEXT);
            ps.setInt(1, tocId);
            texts = ps.executeQuery();
            while (texts.next()) {
                String part = texts.getString(1);
                if (part != null) {
                    text.append(part);
                }
            }
        } finally {
            Lookups.close(null, ps, texts);
        }
        return new TocNode(new TocNodeIdentifier(tocId, articleId), tocId, articleId, rs.getInt(3),
            rs.getInt(4), rs.getInt(5), rs.getString(6), text.toString());
    }
}
