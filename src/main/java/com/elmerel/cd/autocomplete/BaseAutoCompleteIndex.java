package com.elmerel.cd.autocomplete;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.model.ContentSourceType;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

/**
 * Base of the indexes read from the type-ahead database (settings key
 * com.elmerel.cd.autocomplete.sql.dbURL). Each content source has its own tables,
 * <code>&lt;TYPE&gt;_AUTO_COMPLETE</code> (the titles, SEQ_NBR 10, 20, ... in alphabetical
 * order), <code>&lt;TYPE&gt;_AUTO_COMPLETE_SEQ_NBR_LOOKUP</code> (the first SEQ_NBR for short
 * stems) and <code>&lt;TYPE&gt;_AUTO_COMPLETE_MAX_SEQ_NBR_INFO</code>; "{type}" in a statement
 * stands for TYPE, the content source's name (EB, EBI, EBK, STANDARD).
 */
public abstract class BaseAutoCompleteIndex {

    private static final String SEQUENCE_NUMBER_FOR_KEY_STMT = "select SEQ_NBR from {type}_AUTO_COMPLETE_SEQ_NBR_LOOKUP where LOOKUP_KEY = ?";

    private static final String MAX_SEQUENCE_NUMBER_STMT = "select MAX_SEQ_NBR from {type}_AUTO_COMPLETE_MAX_SEQ_NBR_INFO";

    private static final String AXION_DRIVER = "org.axiondb.jdbc.AxionDriver";

    private static final Category LOG = Category.getInstance(BaseAutoCompleteIndex.class);

    private final ContentSourceType _contentSource;

    protected BaseAutoCompleteIndex(ContentSourceType contentSource) {
        _contentSource = contentSource;
    }

    /**
     * @return a new connection to the type-ahead database; the caller closes it.
     */
    protected Connection getConnection() throws SQLException {
        String url = CdConfigurator.getInstance().getAutoCompleteDbURL();
        if (url == null) {
            throw new SQLException("no type-ahead database set (com.elmerel.cd.autocomplete.sql.dbURL)");
        }
        if (url.startsWith("jdbc:axiondb:")) {
            try {
                Class.forName(AXION_DRIVER);
            } catch (ClassNotFoundException e) {
                throw new SQLException("no JDBC driver " + AXION_DRIVER);
            }
        }
        return DriverManager.getConnection(url);
    }

    /**
     * Prepares a statement after putting the content source's name in place of "{type}".
     */
    protected PreparedStatement prepareStatement(Connection conn, String sql) throws SQLException {
        String typed = sql.replaceAll("\\{type\\}", _contentSource.getName());
        if (LOG.isDebugEnabled()) {
            LOG.debug("preparing: " + typed);
        }
        return conn.prepareStatement(typed);
    }

    /**
     * @return the SEQ_NBR of the first title for a stem of up to three letters, or -1 if the lookup
     *         table has none.
     */
    protected int getSequenceNumberForKey(String key) throws SQLException {
        return queryInt(SEQUENCE_NUMBER_FOR_KEY_STMT, key, -1);
    }

    /**
     * @return the highest SEQ_NBR of the titles, or 0 if there are none.
     */
    protected int getMaxSeqNbr() throws SQLException {
        return queryInt(MAX_SEQUENCE_NUMBER_STMT, null, 0);
    }

    private int queryInt(String sql, String parameter, int none) throws SQLException {
        Connection conn = getConnection();
        PreparedStatement stmt = null;
        ResultSet r = null;
        try {
            stmt = prepareStatement(conn, sql);
            if (parameter != null) {
                stmt.setString(1, parameter);
            }
            r = stmt.executeQuery();
            return r.next() ? r.getInt(1) : none;
        } finally {
            close(r, stmt, conn);
        }
    }

    /**
     * Closes what is not null, ignoring failures.
     */
    protected static void close(ResultSet r, PreparedStatement stmt, Connection conn) {
        try {
            if (r != null) r.close();
        } catch (SQLException e) {
            // ignore
        }
        try {
            if (stmt != null) stmt.close();
        } catch (SQLException e) {
            // ignore
        }
        try {
            if (conn != null) conn.close();
        } catch (SQLException e) {
            // ignore
        }
    }
}
