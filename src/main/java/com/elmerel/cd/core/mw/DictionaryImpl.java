package com.elmerel.cd.core.mw;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Dictionary implementation using an axion jdbc connection.
 */
public class DictionaryImpl implements Dictionary {

    private static final int LIMIT = 5;
    private static final String SELECT_START = "select * from ";
    /**
     * Table name is the dictionary plus "_DICTIONARY_ENTRY", e.g. "ENG_SPAN" gives
     * ENG_SPAN_DICTIONARY_ENTRY, returning at most 5 rows.
     */
    private static final String SELECT_END = "_DICTIONARY_ENTRY where HEADWORD like ? limit " + LIMIT;
    private static final String SELECT_DICTIONARY_ENTRY = 
        "select * from ENG_SPAN_DICTIONARY_ENTRY where HEADWORD like ? limit 10 ";
    
    /** Headword lists are not implemented; always returns null.
     * @param dictionary Dictionary: "ENG_SPAN", "SPAN_ENG"
     * @param query String: downstyled query.
     * @return null
     */
    
    public String getHeadwordList(String dictionary, String query) {
        return null;
    }

    /** Gets all entries matching downstyled query in the specified dictionary.
     * @param dictionary String
     * @param query String
     * @return String HTML of the matched entries.
     */
    public String getEntries(String dictionary, String query) {
        String baseUrl = null;
        try {
            // The base href points to the "html" directory under the working directory, so
            // css/MWDictionary.css resolves against it. If the URL cannot be built, the result is
            // an empty string.
            baseUrl = new File("html").toURL().toExternalForm();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet r = null;
        String entry = "<html><head>";
        entry += "<base href=\""+baseUrl+"\" />";
        entry += "<link rel=\"stylesheet\" type=\"text/css\" href=\"css/MWDictionary.css\" />";
        entry += "</head><body>";
        boolean noresults = true;
        try {
            conn = getConnection();
            // the dictionary name becomes part of the table name, so only plain identifiers are accepted
            if(dictionary == null || !dictionary.matches("[A-Za-z0-9_]+")) {
                throw new SQLException("invalid dictionary name: " + dictionary);
            }
            stmt = conn.prepareStatement(
                    SELECT_START + dictionary + SELECT_END);
            // Prefix match: "Casa" becomes "casa%". Any % or _ in the query acts as a LIKE
            // wildcard. A null query throws NullPointerException, which this method does not
            // catch.
            stmt.setString(1, query.toLowerCase() + "%");
            r = stmt.executeQuery();
            while(r.next()) {
                noresults = false;
                entry += "<div class=\"entry\">" + r.getString("entry") + "</div>";
            }
        } catch (SQLException e) {
            // SQL errors are printed and swallowed, so the page shows the no-results text.
            e.printStackTrace();
        } finally {
            // Each resource is closed on its own, in reverse order of opening, so one failed close
            // does not skip the rest.
            if(r != null) {
                try {
                    r.close();
                } catch (Exception e) {}
            }
            if(stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {}
            }

            if(conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {}
            }

        }
        if(noresults) {
            entry += "<i>No se encontraron resultados.</i>";
        }
        entry += "</body></html>";
        return entry;
    }

    /** Single entry lookup is not implemented; always returns null.
     * @param dictionary Dictionary
     * @param query String
     * @return null
     */
    public String getEntry(String dictionary, String query) {
        return null;
    }

    /** Gets the limit to when querying the database.
     * @return int
     */
    public int getLimit() {
        return LIMIT;
    }

    /**
     * Opens a new connection on every call; getEntries closes it.
     */
    protected Connection getConnection() throws SQLException {
        Connection _conn = null;
        _conn = DriverManager.getConnection(
                        "jdbc:axiondb:mwdata:MW_DATA");
        return _conn;

    }
}
