/*
 * Serves thumbnail images as binary content for page identifiers that wrap a
 * ThumbBinaryIdentifier. getContentElement opens a JDBC connection to the configured OEC database
 * URL and runs SQL_GET_THUMBNAIL with the identifier's binary id. It wraps the first row's blob
 * stream in a buffered stream labelled image/gif. When no row is found it returns null. SQL and IO
 * errors are logged and rethrown, and the result set, statement and connection are closed in that
 * order in finally.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.BinaryElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.ThumbBinaryIdentifier;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

public class ThumbBinaryContentFactory implements ContentFactory, ContentIdentifierFilter {

    static Class CLASS_NAME;

    /**
     * The logger is an instance field, but the class lookup behind it is cached in the static
     * CLASS_NAME.
     */
    private Category _log = Category.getInstance(
            CLASS_NAME == null ?
                    CLASS_NAME = loadClass("com.elmerel.cd.content.oec.factories.ThumbBinaryContentFactory") :
                    CLASS_NAME);
    
    /**
     * Takes one parameter, binary_id, and selects the single thumbnail blob column.
     */
    public static final String SQL_GET_THUMBNAIL = "select " +
            "thumbnail_binary " +
            "from oecx_binary " +
            "where binary_id = ?";
    
    public boolean accept(ContentIdentifier cid) {
        return cid instanceof PageIdentifier &&
                ((PageIdentifier)cid).getDelegateContentIdentifier() instanceof ThumbBinaryIdentifier;
    }

    public ContentElement getContentElement(ContentIdentifier cid) throws
            ContentFactoryException {

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        BinaryElement element = null;

        try {

            // Each call gets a fresh connection from DriverManager, which is closed in finally.
            conn = DriverManager.getConnection(OecConfigurator.getInstance().getOecDbURL());

            int binaryId = ((ThumbBinaryIdentifier)((PageIdentifier)cid).getDelegateContentIdentifier()).getBinaryId();

            ps = conn.prepareStatement(SQL_GET_THUMBNAIL);
            ps.setInt(1, binaryId);

            rs = ps.executeQuery();
            // Only the first matching row is read; with no row, element stays null and null is
            // returned.
            if (rs.next()) {
                InputStream in = rs.getBlob(1).getBinaryStream();
                in = new BufferedInputStream(in);

                // The MIME type is fixed as image/gif whatever the blob holds.
                element = new BinaryElement(cid,in, "image/gif");
                
            }
        } catch (SQLException ex) {
            _log.error("SQL Exception getting binary ", ex);
            throw new ContentFactoryException("SQL Exception getting mini thumb binary " + ex);
        } catch (IOException e) {
            _log.error("IO Excetion getting binary ", e);
            throw new ContentFactoryException("IOException getting mini thumb binary " + e);
        } finally {
            // Each close has its own try, so a failure closing one resource does not skip the
            // others. Close errors are swallowed so they never replace the result or an exception
            // already in flight.
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {}
            }
            if (ps != null) {
                try {
                    ps.close();
                } catch (Exception e) {}
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {}
            }
        }

        return element;
    }

    /**
     * Turns a missing class into NoClassDefFoundError so the logger initializer can call it.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
