package com.elmerel.oec2.sql;

import com.elmerel.oec2.OecConfigurator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;

/**
 * Lookups on the OEC content database (OecConfigurator.getOecDbURL()): articles
 * (ARTICLE_TYPE_LOOKUP, OECX_ARTICLE, OECX_EDIT_UNIT, OECX_TOC), their TOC nodes (OECX_TOC_NODE,
 * toc_to_tockey_lookup), index entries (OECX_INDEX_ENTRY, BCD_TOPIC) and assemblies
 * (oecx_xml_assembly, oecx_xml_assembly_def). A TOC id of an article's root node is the article
 * id plus 9000000. Each lookup opens its own connection.
 */
public class Lookups {

    private static final Category _log = Category.getInstance(Lookups.class);

    private static Lookups _instance = null;

    public static synchronized Lookups instance() {
        if (_instance == null) {
            _instance = new Lookups();
        }
        return _instance;
    }

    /**
     * @return a new connection to the OEC database; the caller closes it
     */
    public static Connection getConnection() throws SQLException {
        try {
            Class.forName("org.axiondb.jdbc.AxionDriver");
        } catch (ClassNotFoundException e) {
            _log.warn("Axion driver not on the class path", e);
        }
        return DriverManager.getConnection(OecConfigurator.getInstance().getOecDbURL());
    }

    // =========================== articles ===============================

    /**
     * @return true when the article is stored as legacy HTML (edit unit type HTML)
     */
    public boolean isArticleHtmlArticleType(int articleId) throws SQLException {
        return "HTML".equals(queryString(
            "select type from OECX_EDIT_UNIT where article_id = ? order by seq_nbr", articleId));
    }

    /**
     * @return the TOC id of the article's root node, or -1 when the article is unknown or the
     * lookup fails (logged)
     */
    public int getTocIdForArticleId(int articleId) {
        try {
            return queryInt("select toc_id from OECX_TOC_NODE where article_id = ? and toc_level = 0",
                articleId, -1);
        } catch (SQLException e) {
            _log.error("cannot look up the TOC id of article " + articleId, e);
            return -1;
        }
    }

    /**
     * @return the plain-text title of a TOC node, or null
     */
    public String getTextTitle(int tocId) throws SQLException {
        return queryString("select text_title from OECX_TOC_NODE where toc_id = ?", tocId);
    }

    public boolean hasTableOfContentsForArticleId(int articleId) throws SQLException {
        return exists("select article_id from OECX_TOC where article_id = ?", articleId);
    }

    /**
     * @return true for a Year in Review (book of the year) article, whose type name starts with
     * "Boy"
     */
    public boolean isArticleBboyArticleType(int articleId) throws SQLException {
        return getArticleTypeName(articleId).startsWith("Boy");
    }

    /**
     * @return the article's type name (ARTICLE_TYPE_LOOKUP), or "" when it has none
     */
    public String getArticleTypeName(int articleId) throws SQLException {
        String name = queryString("select nm from ARTICLE_TYPE_LOOKUP where article_id = ?", articleId);
        return name == null ? "" : name;
    }

    /**
     * @return the identifier (qualifier) text of the article, or null
     */
    public String getSgmlIdentifierFromArticleId(int articleId) throws SQLException {
        return queryString("select sgml_identifier from OECX_ARTICLE where article_id = ?", articleId);
    }

    /**
     * @return the plain-text title of the article, or null
     */
    public String getTextTitleFromArticleId(int articleId) throws SQLException {
        return queryString(
            "select text_title from OECX_TOC_NODE where article_id = ? and toc_level = 0", articleId);
    }

    // =========================== TOC ===============================

    /**
     * @throws SQLException also when the TOC id is unknown
     */
    public CdTocNodeInfo getCdTocNodeInfo(int tocId) throws SQLException {
        int key = queryInt("select toc_key from toc_to_tockey_lookup where toc_id = ?", tocId, tocId);
        int level = queryInt("select toc_level from OECX_TOC_NODE where toc_id = ?", key, -1);
        if (level == -1) {
            throw new SQLException("No TOC node for toc id " + tocId);
        }
        return new CdTocNodeInfo(tocId, key, level);
    }

    /**
     * @return the article of a TOC node, or -1
     */
    public int getArticleIdFromTocId(int tocId) throws SQLException {
        return queryInt("select article_id from OECX_TOC_NODE where toc_id = ?", tocId, -1);
    }

    /**
     * @return the index entry of an article, or -1 when it has none
     */
    public int getIdxStructIdFromArticleId(int articleId) throws SQLException {
        return queryInt("select idx_struct_id from OECX_INDEX_ENTRY where article_id = ?", articleId, -1);
    }

    /**
     * @return true when the article of the TOC key has a table of contents
     */
    public boolean hasTableOfContents(int tocKey) throws SQLException {
        return hasTableOfContentsForArticleId(getArticleIdFromTocId(tocKey));
    }

    /**
     * @return true when the article of the TOC node is stored as legacy HTML
     */
    public boolean isHtmlArticleType(int tocId) throws SQLException {
        return isArticleHtmlArticleType(getArticleIdFromTocId(tocId));
    }

    public boolean hasTopicMapForArticleId(int articleId) throws SQLException {
        return exists("select article_id from BCD_TOPIC where article_id = ?", articleId);
    }

    /**
     * @return the XML title of the article that the TOC key belongs to, or null
     */
    public String getTitle(int tocKey) throws SQLException {
        return queryString("select xml_title from OECX_TOC_NODE where toc_level = 0 and article_id = ?",
            getArticleIdFromTocId(tocKey));
    }

    /**
     * @return the text of the browse entry above a Year in Review article, or null
     */
    public String getBboyBrowseParentText(int tocId) throws SQLException {
        return queryString("select browse_parent_text from OECX_ARTICLE where article_id = ?",
            getArticleIdFromTocId(tocId));
    }

    /**
     * @return the TOC ids of the node's children, in sequence order
     */
    public int[] getTocIdChildren(int tocId) throws SQLException {
        return queryInts("select toc_id from OECX_TOC_NODE where parent_toc_id = ? order by seq_nbr",
            new int[] {tocId});
    }

    /**
     * @return the sequence number of a TOC node within its article, or -1
     */
    public int getSeqNbrForTocId(int tocId) throws SQLException {
        return queryInt("select seq_nbr from OECX_TOC_NODE where toc_id = ?", tocId, -1);
    }

    /**
     * @return the TOC node of the article with that sequence number, or -1
     */
    public int getTocIdForSeqNbrAndArticleId(int seqNbr, int articleId) throws SQLException {
        int[] ids = queryInts("select toc_id from OECX_TOC_NODE where seq_nbr = ? and article_id = ?",
            new int[] {seqNbr, articleId});
        return ids.length == 0 ? -1 : ids[0];
    }

    /**
     * @return the parent TOC node, or -1 for an article's root
     */
    public int getParentTocId(int tocId) throws SQLException {
        return queryInt("select parent_toc_id from OECX_TOC_NODE where toc_id = ?", tocId, -1);
    }

    /**
     * @return the article's TOC nodes of one level, in sequence order
     */
    public int[] getTocIdsForTocLevel(int articleId, int level) throws SQLException {
        return queryInts(
            "select toc_id from OECX_TOC_NODE where article_id = ? and toc_level = ? order by seq_nbr",
            new int[] {articleId, level});
    }

    // =========================== index entries ===============================

    /**
     * @return the XML title of an index entry, or null
     */
    public String getIndexEntryTitle(int idxStructId) throws SQLException {
        return queryString("select xml_title from OECX_INDEX_ENTRY where idx_struct_id = ?", idxStructId);
    }

    /**
     * @return the XML title of an index entry, or null
     */
    public String getXmlTitleForIdxStructId(int idxStructId) throws SQLException {
        return getIndexEntryTitle(idxStructId);
    }

    /**
     * @return the article of an index entry, or -1
     */
    public int getArticleIdFromIdxStructId(int idxStructId) throws SQLException {
        return queryInt("select article_id from OECX_INDEX_ENTRY where idx_struct_id = ?", idxStructId, -1);
    }

    // =========================== assemblies ===============================

    /**
     * @return the XML title of an assembly, or null
     */
    public String getXmlTitleForAssembly(int assemblyId) throws SQLException {
        return queryString("select xml_title from oecx_xml_assembly where xml_assembly_id = ?", assemblyId);
    }

    /**
     * @return the caption shown under the assembly's thumbnail, or null
     */
    public String getThumbnailCaptionForAssembly(int assemblyId) throws SQLException {
        return queryString("select thumbnail_caption from oecx_xml_assembly where xml_assembly_id = ?",
            assemblyId);
    }

    /**
     * @return the (first) binary of an assembly, or -1
     */
    public int getBinaryId(int assemblyId) throws SQLException {
        return queryInt("select binary_id from oecx_xml_assembly_def where xml_assembly_id = ? order by binary_id",
            assemblyId, -1);
    }

    // =========================== internals ===============================

    private boolean exists(String sql, int param) throws SQLException {
        return queryInts(sql, new int[] {param}).length > 0;
    }

    private int queryInt(String sql, int param, int none) throws SQLException {
        int[] values = queryInts(sql, new int[] {param});
        return values.length == 0 ? none : values[0];
    }

    /**
     * @return the first column of every row, as ints
     */
    private int[] queryInts(String sql, int[] params) throws SQLException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < params.length; i++) {
                ps.setInt(i + 1, params[i]);
            }
            rs = ps.executeQuery();
            List list = new ArrayList();
            while (rs.next()) {
                list.add(new Integer(rs.getInt(1)));
            }
            int[] result = new int[list.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = ((Integer) list.get(i)).intValue();
            }
            return result;
        } finally {
            close(conn, ps, rs);
        }
    }

    /**
     * @return the first column of the first row, or null when there is none
     */
    private String queryString(String sql, int param) throws SQLException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, param);
            rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        } finally {
            close(conn, ps, rs);
        }
    }

    /**
     * Closes what was opened, ignoring failures to close.
     */
    public static void close(Connection conn, PreparedStatement ps, ResultSet rs) {
        if (rs != null) {
            try { rs.close(); } catch (Exception ignore) { }
        }
        if (ps != null) {
            try { ps.close(); } catch (Exception ignore) { }
        }
        if (conn != null) {
            try { conn.close(); } catch (Exception ignore) { }
        }
    }
}
