package com.elmerel.cd.apples;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

/**
 * Looks up the article type name for an article id.
 *
 */
public class ArticleTypeLookupBean 
{
    private static final Category _log = 
        Category.getInstance(ArticleTypeLookupBean.class);

    /**
     * SQL to get ArticleTypeName.
     */
    private static final String GET_ARTICLE_TYPE_NAME = 
        "select nm from ARTICLE_TYPE_LOOKUP where article_id = ?";

    /**
     * The article type name
     */
    private String _articleTypeName;

    /**
     * The ARTICLE_ID for the article
     */
    private Integer _articleId;

    /**
     * Data source for the encyclopedia database.
     */
    private String _dbUrl;


    /**
     * Must be called before any lookup; each lookup connects to this URL.
     */
    public void setDbUrl(String dbUrl)
    {
        this._dbUrl = dbUrl;
    }

    public String getDbUrl()
    {
        return this._dbUrl;
    }

    public void reset() 
    {
        // Clears only the cached type name; the article id and URL stay.
        _articleTypeName = null;
    }

    /**
     * Gets the articleId
     * @return Returns the articleId.
     */
    public Integer getArticleId() 
    {
        return _articleId;
    }

    /**
     * Sets the articleTypeName
     * 
     * @param articleTypeName
     */
    public void setArticleTypeName(String articleTypeName) 
    {
        reset();
        this._articleTypeName = articleTypeName;
    }

    /**
     * Gets the ArticleTypeName 
     */
    public String getArticleTypeName() throws SQLException 
    {
        // Throws NullPointerException if no article id is set; the result is cached in
        // _articleTypeName.
        _articleTypeName = getArticleTypeName(getArticleId().intValue());
        return _articleTypeName;
    }

    public String getArticleTypeName(int articleId)  throws SQLException 
    {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        String sql = GET_ARTICLE_TYPE_NAME;
        String articleTypeName = null;
        try 
        {
            // A new connection per call; _dbUrl must be set first.
            conn = DriverManager.getConnection(_dbUrl);
            ps = conn.prepareStatement(sql);
            ps.setInt(1, articleId);
            rs = ps.executeQuery();
            // Only the first row's name is used; with no row the result is null.
            if (rs.next()) 
            {
                articleTypeName = rs.getString(1);
            }
        } 
        catch (SQLException ex) 
        {
            // The cached name is cleared and the error logged, then the same SQLException is
            // rethrown.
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
        return articleTypeName;
    } 

    /**
     * Sets the articleId.
     * @param articleId The articleId to set
     */
    public void setArticleId(Integer articleId)
    {
        // Changing the article id drops the cached type name, so a name from the old id is not
        // kept.
        reset();
        this._articleId = articleId;
    }
}
