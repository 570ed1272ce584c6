package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.TextElement;
import com.elmerel.oec2.identifier.TocArticleTitleIdentifier;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

/**
 * Content factory to get the title of an article from its toc id.
 */
public class TocToArticleTitleContentFactory implements ContentFactory,
                ContentIdentifierFilter {
    /**
     * Maps a toc_id to its article title; only the first returned row is read.
     */
    private static final String SELECT_ARTICLE_TITLE = 
        "select article_title from toc_title_lookup where toc_id =?";

    static Class CLASS_NAME;

    private static final Category _log = Category.getInstance(
                CLASS_NAME == null ?
                        CLASS_NAME = loadClass("com.elmerel.cd.content.oec.factories.TocToArticleTitleContentFactory") :
                        CLASS_NAME);

    /**
     * This JDBC URL must be set before the first lookup.
     */
    private String _dataSource;

    /**
     * Get jdbc connection url.
     *
     * @return jdbc connection url
     */
    public String getDataSource() {
        return _dataSource;
    }

    /**
     * Set jdbc connection url.
     *
     * @param value jdbc connection url
     */
    public void setDataSource(String value) {
        _dataSource = value;
    }

    /**
     * Determine if we can use this factory for the given identifier.
     *
     * @param id identifier to test
     * @return true if this factory can handle the given identifier,
     *          false otherwise.
     */
    public boolean accept(ContentIdentifier id) {
        // The identifier is accepted directly, not through a page delegate.
        return id instanceof TocArticleTitleIdentifier;
    }

    /**
     * Given a content identifier, return a content element.
     *
     * @param id content id
     * @return the content element or null if one is not found
     * @throws ContentFactoryException
     */
    public ContentElement getContentElement(ContentIdentifier id) throws ContentFactoryException {
        // The cast relies on accept having been checked.
        int tocid = ((TocArticleTitleIdentifier) id).getTocId();

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        TextElement element = null;

        try {
            // Each lookup opens a new connection, and the finally block releases it.
            conn = DriverManager.getConnection(getDataSource());
            pstmt = conn.prepareStatement(SELECT_ARTICLE_TITLE);
            pstmt.setInt(1, tocid);

            rs = pstmt.executeQuery();

            String title = null;

            // With no matching row, null is returned. A row whose title column is null still
            // yields an element holding null.
            if (rs.next()) {
                title = rs.getString(1);
                element = new TextElement(id, title);
            }
        } catch (SQLException ex) {
            _log.error("error getting article title from toc_id " + ex, ex);
            throw new ContentFactoryException(ex);
        } finally {
            // The result set, statement and connection are closed in that order. Close errors are
            // ignored so they never replace the exception already thrown.
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                }
            }

            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (Exception e) {
                }
            }

            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }

        return element;
    }

    //needed to load category
    static Class loadClass(String className) {
        // Converts the checked exception to an Error so this can run from the static logger
        // initialiser.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
