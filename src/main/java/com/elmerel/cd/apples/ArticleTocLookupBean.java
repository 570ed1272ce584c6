package com.elmerel.cd.apples;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

/**
 * Looks up the article id for a TOC id.
 */
public class ArticleTocLookupBean 
{
    private static final Category _log = Category.getInstance(ArticleTocLookupBean.class);

    /**
     * SQL to get the article id for a toc id.
     */
    private static final String GET_ARTICLE_ID = 
        "select article_id from ARTICLEID_TOCID_LOOKUP where toc_id = ?";

    /**
     * The ID of the toc
     */
    private Integer _tocId;

    /**
     * The ARTICLE_ID for the article
     */
    private Integer _articleId;

    /**
     * Data source for the encyclopedia database.
     */
    private String _dbUrl;

    /**
     * Sets the database url.
     * @param dbUrl The database url to set
     */
    public void setDbUrl(String dbUrl)
    {
        this._dbUrl = dbUrl;
    }

    /**
     * Gets the database url
     */
    public String getDbUrl()
    {
        return this._dbUrl;
    }

    /**
     * Reset 
     */    
    public void reset() 
    {
        // Clears only the TOC id; the last article id stays.
        _tocId = null;
    }

    /**
     * Gets the tocId
     * @return The ID of the TOC to be looked up
     */
    public Integer getTocId() 
    {
        return _tocId;
    }

    /**
     * Sets the tocId
     * 
     * Note that the lookup will reset the state when the 
     * tocid is set.
     * 
     * @param tocId The ID of the TOC to be looked up
     */
    public void setTocId(Integer tocId) 
    {
        reset();
        this._tocId = tocId;
    }

    /**
     * Gets the articleId for the current tocId
     */
    public Integer getArticleId() throws SQLException 
    {
        // Throws NullPointerException if no TOC id is set; the result is kept in _articleId.
        _articleId = getArticleId(getTocId().intValue());
        return _articleId;
    }

    /**
     * Perform the lookup.
     */
    public Integer getArticleId(int tocid)  throws SQLException 
    {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        String sql = GET_ARTICLE_ID;
        Integer articleId = null;
        try 
        {
            // A new connection per call; _dbUrl must be set first.
            conn = DriverManager.getConnection(_dbUrl);
            ps = conn.prepareStatement(sql);
            ps.setInt(1, tocid);
            rs = ps.executeQuery();
            // Only the first row is used; with no row the result is null, never zero.
            if (rs.next()) 
            {
                articleId = new Integer(rs.getInt(1));
            }
        } 
        catch (SQLException ex) 
        {
            // The TOC id is cleared and the error logged, then the same SQLException is rethrown
            // to the caller.
            reset();
            _log.error("process reset due to " + ex, ex);
            throw ex;
        } 
        finally 
        {
            // Closed in reverse order of opening; close failures are swallowed so they cannot hide
            // the result or the original exception.
            if (rs != null) {try {rs.close();} catch (Exception ignore) {}}
            if (ps != null) {try {ps.close();} catch (Exception ignore) {}}
            if (conn != null) {try {conn.close();} catch (Exception ignore) {}}
        }
        return articleId;
    }

    /**
     * Sets the articleId.
     * @param article The articleId to set
     */
    public void setArticle(Integer article)
    {
        // reset() clears the TOC id, so setting an article drops any TOC id set earlier.
        reset();
        this._articleId = article;
    }
}
