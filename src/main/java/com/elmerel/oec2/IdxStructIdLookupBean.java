package com.elmerel.oec2;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

/**
 * Looks up the index entry (idx_struct_id) that an index hook of the content points to, in
 * INDEX_HOOK_LOOKUP of the database at dbUrl.
 */
public class IdxStructIdLookupBean {

    private static final Category _log = Category.getInstance(IdxStructIdLookupBean.class);

    private static final String GET_IDX_STRUCT_ID =
        "select idx_struct_id from INDEX_HOOK_LOOKUP where hook_id = ?";

    public void setDbUrl(String dbUrl) {
        _dbUrl = dbUrl;
    }

    public String getDbUrl() {
        return _dbUrl;
    }

    /**
     * @return the index entry of the hook, or -1 when the hook is unknown
     */
    public int getIdxStructIdForHookId(int hookId) throws SQLException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = DriverManager.getConnection(_dbUrl);
            ps = conn.prepareStatement(GET_IDX_STRUCT_ID);
            ps.setInt(1, hookId);
            rs = ps.executeQuery();
            return rs.next() ? rs.getInt(1) : -1;
        } catch (SQLException e) {
            _log.error("cannot look up index hook " + hookId, e);
            throw e;
        } finally {
            if (rs != null) {try {rs.close();} catch (Exception ignore) {}}
            if (ps != null) {try {ps.close();} catch (Exception ignore) {}}
            if (conn != null) {try {conn.close();} catch (Exception ignore) {}}
        }
    }

    private String _dbUrl;
}
