package com.elmerel.oec2;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

/**
 * Looks up the TOC node that treats a subject ("apple") in each library, in SUBJECT_TOC_LOOKUP of
 * the database at dbUrl. A library without such a node gives null.
 */
public class SubjectTocLookupBean {

    private static final Category _log = Category.getInstance(SubjectTocLookupBean.class);

    private static final String GET_TOCS =
        "select eb_toc_id, ebi_toc_id, ebk_toc_id from SUBJECT_TOC_LOOKUP where subject_id = ?";

    public void setDbUrl(String dbUrl) {
        _dbUrl = dbUrl;
    }

    public String getDbUrl() {
        return _dbUrl;
    }

    /**
     * Setting the subject drops what was looked up for the previous one.
     */
    public void setSubjectId(Integer subjectId) {
        _subjectId = subjectId;
        _tocIds = null;
    }

    public Integer getSubjectId() {
        return _subjectId;
    }

    public Integer getEbToc() throws SQLException {
        return getTocIds()[0];
    }

    public Integer getEbiToc() throws SQLException {
        return getTocIds()[1];
    }

    public Integer getEbkToc() throws SQLException {
        return getTocIds()[2];
    }

    /**
     * @return the EB, EBI and EBK TOC ids of the subject, each null when missing
     */
    private Integer[] getTocIds() throws SQLException {
        if (_tocIds != null) {
            return _tocIds;
        }
        Integer[] tocIds = new Integer[3];
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = DriverManager.getConnection(_dbUrl);
            ps = conn.prepareStatement(GET_TOCS);
            ps.setInt(1, _subjectId.intValue());
            rs = ps.executeQuery();
            if (rs.next()) {
                for (int i = 0; i < 3; i++) {
                    int id = rs.getInt(i + 1);
                    tocIds[i] = rs.wasNull() ? null : new Integer(id);
                }
            }
        } catch (SQLException e) {
            _log.error("cannot look up subject " + _subjectId, e);
            throw e;
        } finally {
            if (rs != null) {try {rs.close();} catch (Exception ignore) {}}
            if (ps != null) {try {ps.close();} catch (Exception ignore) {}}
            if (conn != null) {try {conn.close();} catch (Exception ignore) {}}
        }
        _tocIds = tocIds;
        return tocIds;
    }

    private String _dbUrl;
    private Integer _subjectId;
    private Integer[] _tocIds;
}
