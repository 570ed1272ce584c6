/*
 * Does type-ahead lookups against the content source's AUTO_COMPLETE table. autoComplete
 * normalizes the query, runs one LIKE prefix query and stores the display titles. getResults then
 * returns them until the next lookup or reset. The stored list is shared state between these
 * calls.
 */
package com.elmerel.cd.autocomplete;

import com.elmerel.cd.model.ContentSourceType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Type-ahead from the <code>&lt;TYPE&gt;_AUTO_COMPLETE</code> table: the display titles whose
 * sort title starts with the typed text (case and surrounding blanks ignored), in alphabetical
 * order.
 */
public class EncyclopediaAutoCompleteIndexImpl extends BaseAutoCompleteIndex implements EncyclopediaAutoCompleteIndex {

    /**
     * Ordering by SEQ_NBR gives alphabetical order, because the table numbers titles in that
     * order.
     */
    private static final String TITLES_FOR_STEM_STMT = "select TEXT_TITLE from {type}_AUTO_COMPLETE where SORT_TITLE like ? order by SEQ_NBR";

    private List _results = Collections.EMPTY_LIST;

    public EncyclopediaAutoCompleteIndexImpl(ContentSourceType contentSource) {
        super(contentSource);
    }

    public void autoComplete(String query) throws AutoCompleteException {
        // A null query counts as empty, and trimming and lowercasing make the match ignore case
        // and surrounding blanks.
        String stem = query == null ? "" : query.trim().toLowerCase();
        // A query that is empty after stripping wildcards, such as "  " or "%_", clears the
        // results without opening a connection.
        if (escapeLike(stem).length() == 0) {
            _results = Collections.EMPTY_LIST;
            return;
        }
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet r = null;
        try {
            conn = getConnection();
            stmt = prepareStatement(conn, TITLES_FOR_STEM_STMT);
            // For example, the query " Ab " becomes the pattern "ab%", which matches every sort
            // title starting with "ab".
            stmt.setString(1, escapeLike(stem) + "%");
            r = stmt.executeQuery();
            List results = new ArrayList();
            while (r.next()) {
                results.add(r.getString(1));
            }
            // The stored results are replaced only after every row has been read, so a failed
            // query leaves the previous results in place.
            _results = results;
        } catch (SQLException e) {
            throw new AutoCompleteException("error completing " + query, e);
        } finally {
            close(r, stmt, conn);
        }
    }

    public List getResults() {
        return _results;
    }

    public void reset() {
        _results = Collections.EMPTY_LIST;
    }

    /**
     * Typed % and _ are left out, so that they cannot act as LIKE wildcards.
     */
    private static String escapeLike(String s) {
        return s.replaceAll("[%_]", "");
    }
}
