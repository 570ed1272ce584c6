/*
 * Serves cached content from a database table keyed by an int. accept unwraps an identifier
 * according to the configured wrapper type and matches the inner identifier's class name.
 * getContentElement unwraps it the same way and turns the inner identifier into a key with the
 * converter. It then reads cache_value for that key and wraps the value as HTML text for a CLOB
 * cache, or as a binary stream otherwise. The converter, cache config and identifier info must all
 * be set through the setters before either method is used.
 */
package com.elmerel.cd.content.factories.cache;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.BinaryElement;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.BaseContentIdentifierWrapper;
import com.elmerel.contentfactory.identifiers.GistIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CacheContentFactoryImpl implements CacheContentFactory {

    private ContentIdentifierConverter _contentIdentifierConverter;

    private CacheConfig _cacheConfig;
    
    private ContentIdentifierInfo _contentIdentifierInfo;

    /**
    *
    * @see com.elmerel.contentfactory.ContentIdentifierFilter#accept(com.elmerel.contentfactory.ContentIdentifier)
    */
    public boolean accept(ContentIdentifier id) {
        
        ContentIdentifier cid = null;
        
        String wrapperType = getContentIdentifierInfo().getWrapperType();

        // Only the four wrapper types handled here are recognised; any other value, including
        // null, falls to the final branch and is rejected. With GIST, only a GistIdentifier is
        // unwrapped and its delegate checked, and any other identifier class is rejected.
        if ("NONE".equals(wrapperType)) {
            cid = id;
        } else if ("GIST".equals(wrapperType)) {
            if (id instanceof GistIdentifier)
                cid = ((BaseContentIdentifierWrapper) id).getDelegateContentIdentifier();
            else return false;
        } else if ("SUMMARY".equals(wrapperType)) {
            if (id instanceof SummaryIdentifier)
                cid = ((BaseContentIdentifierWrapper) id).getDelegateContentIdentifier();
            else return false;
        } else if ("PAGE".equals(wrapperType)) {
            if (id instanceof PageIdentifier)
                cid = ((BaseContentIdentifierWrapper) id).getDelegateContentIdentifier();
            else return false;
        }
        else {
            return false;
        }


        // The match is on the exact runtime class name, so a subclass of the configured class is
        // not accepted: info naming X accepts a GIST wrapping an X but not one wrapping a subclass
        // of X.
        return cid.getClass().getName().equals(
            getContentIdentifierInfo().getContentIdentifierClassName());

    }

    /**
     * @see com.elmerel.contentfactory.ContentFactory#getContentElement(com.elmerel.contentfactory.ContentIdentifier)
     */
    public ContentElement getContentElement(ContentIdentifier id) throws ContentFactoryException {

        ContentIdentifier cid = null;
        
        // Unlike accept, this does not check the wrapper class: for any wrapper type other than
        // NONE the identifier is cast straight to BaseContentIdentifierWrapper, so it should
        // already have passed accept.
        if ("NONE".equals(getContentIdentifierInfo().getWrapperType()))
            cid = id;
        else
            cid = ((BaseContentIdentifierWrapper) id).getDelegateContentIdentifier();
        
        int intId = _contentIdentifierConverter.convert(cid);

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet r = null;

        try {
            conn = DriverManager.getConnection(getCacheConfig().getConnectString());
            StringBuffer statement = new StringBuffer();
            // The table name comes from configuration and is concatenated into the SQL, while the
            // key is bound as a parameter; with cache name text_cache the statement is select
            // cache_value from text_cache where cache_key = ?.
            statement.append("select cache_value from ").append(getCacheConfig().getCacheName()).append(
                    " where cache_key = ?");
            pstmt = conn.prepareStatement(statement.toString());
            pstmt.setInt(1, intId);
            r = pstmt.executeQuery();
            r.next();
            ContentElement element = null;
            // CLOB_CACHE is the string CLOB, and any other cache type, not only BLOB, takes the
            // binary branch. The element is built with the original, possibly wrapped identifier,
            // not the unwrapped one used for the key.
            if (getCacheConfig().getCacheType().equals(CLOB_CACHE)) {
                element = new HtmlElement(id, r.getString(1));
            }
            else {
                element = new BinaryElement(id, r.getBinaryStream(1));
            }

            return element;
        } catch (SQLException e) {
            throw new ContentFactoryException(e);
        }catch (IOException e) {
            throw new ContentFactoryException(e);
        }
        finally {
            // Each close is attempted separately and its exception swallowed, so a failed close,
            // or a null left by an earlier failure, never replaces the result or the exception
            // already in flight.
            try {
                r.close();
            } catch (Exception e) {
            }
            try {
                pstmt.close();
            } catch (Exception e) {
            }
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * If a database is being used, get a connection
     * 
     * @return
     */
    protected Connection getConnection() throws SQLException {
        // Opens a new connection on each call from the configured JDBC connect string; the caller
        // owns it and must close it.
        Connection conn = DriverManager.getConnection(getCacheConfig().getConnectString());

        return conn;

    }

    /**
     * @see com.elmerel.cd.content.factories.cache.CacheContentFactory#setContentIdentifierConverter(com.elmerel.cd.content.factories.cache.ContentIdentifierConverter)
     */
    public void setContentIdentifierConverter(ContentIdentifierConverter converter) {
        _contentIdentifierConverter = converter;
    }

    public ContentIdentifierConverter getContentIdentifierConverter() {
        return _contentIdentifierConverter;
    }

    /**
     * @see com.elmerel.cd.content.factories.cache.CacheContentFactory#setCacheConfig(com.elmerel.cd.content.factories.cache.CacheConfig)
     */
    public void setCacheConfig(CacheConfig config) {
        _cacheConfig = config;
    }

    public CacheConfig getCacheConfig() {
        return _cacheConfig;
    }

    /**
     * @see com.elmerel.cd.content.factories.cache.CacheContentFactory#setContentIdentifierInfo(com.elmerel.cd.content.factories.cache.ContentIdentifierInfo)
     */
    public void setContentIdentifierInfo(ContentIdentifierInfo info) {
        _contentIdentifierInfo = info; 
    }

    /**
     * 
     * @return com.elmerel.cd.content.factories.cache.ContentIdentifierInfo implementation
     */
    public ContentIdentifierInfo getContentIdentifierInfo(){
        return _contentIdentifierInfo;
    }

}
