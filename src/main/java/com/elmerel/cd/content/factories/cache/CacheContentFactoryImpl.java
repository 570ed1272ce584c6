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

import org.apache.log4j.Category;

/**
 * A ContentFactory that returns results from the cache.
 * 
 * ContentIdentifier conversion is done by a ContentIdentifierConverter- caches
 * key off of integers, but our UNI-structured ContentIdentifiers are made up of
 * both ints & Strings.
 * 
 * TODO: connection pool
 * 
 */
public class CacheContentFactoryImpl implements CacheContentFactory
{
	/**
	 * Log4J Category for this class.
	 */
	private static final Category _LOG = Category
			.getInstance(CacheContentFactoryImpl.class.getName());

	/**
	 * The ContentIdentifierConverter instance used to converter a ContentIdentifier into a unique integer id.
	 */
    private ContentIdentifierConverter _contentIdentifierConverter;
    
	/**
	 * CacheConfig describing the cache this ContentFactory uses.
	 */
    private CacheConfig _cacheConfig;
    
	/**
	 * Info about the ContentIdentifier configuration/implementation.
	 */
    private ContentIdentifierInfo _contentIdentifierInfo;

    /**
     * {@inheritDoc}
     */    
    public boolean accept( ContentIdentifier id )
    {
    	ContentIdentifier cid = null;
    	String wrapperType = getContentIdentifierInfo().getWrapperType();
    	
    	
    	// With "NONE" the id is compared as given. Any other wrapper type requires the matching
    	// wrapper class and compares its delegate.
    	if( "NONE".equals(wrapperType) )
    	{
    		cid = id;
    	}
    	else if( "GIST".equals(wrapperType) &&
    			 (id instanceof GistIdentifier) )
    	{
    		cid = ((BaseContentIdentifierWrapper)id).getDelegateContentIdentifier();
    	}
    	else if( "SUMMARY".equals(wrapperType) &&
    			 (id instanceof SummaryIdentifier) )
    	{
    		cid = ((BaseContentIdentifierWrapper)id).getDelegateContentIdentifier();
    	}
    	else if( "PAGE".equals(wrapperType) &&
    			 (id instanceof PageIdentifier) )
    	{
    		cid = ((BaseContentIdentifierWrapper)id).getDelegateContentIdentifier();
    	}
    	else
    	{
    		// This is reached for an unrecognised wrapper type, or when the id is not the wrapper
    		// class the type names.
    		return false;
    	}    	
    	
        // This is an exact class-name match against the configured name, so a subclass of the
        // configured identifier class is rejected.
        return cid.getClass().getName().equals(getContentIdentifierInfo().getContentIdentifierClassName());
    }

    /**
     * Returns the ContentElement for the given ContentIdentifier.
     * 
     * For our caches, we treat the 'id' as a primary key. 
     *  
     * 
     * @param ContentIdentifier destination identifying desired ContentElement
     * @return ContentElement requested
     * 
     * @exception ContentFactoryException
     */
    public ContentElement getContentElement( ContentIdentifier id ) throws ContentFactoryException
    {
    	ContentIdentifier cid = null;
    	// Only "NONE" skips unwrapping. Callers are expected to have passed the id through accept
    	// first, otherwise the cast throws ClassCastException.
    	if( "NONE".equals( getContentIdentifierInfo().getWrapperType() ) )
    	{
    		cid = id;
    	}
    	else
    	{
    		cid = ((BaseContentIdentifierWrapper)id).getDelegateContentIdentifier();
    	}
    	
        int intId = _contentIdentifierConverter.convert(cid);
        Connection conn = null;
        PreparedStatement pstmt = null;
       	ResultSet r = null;
        ContentElement element;
        // for error handling:
        String connString = null;
        // This is initialised before the try so the error logs below can always print it, even if
        // a failure happens before the query text is built.
        StringBuffer statement = new StringBuffer();
		try
		{
	        // This is captured before connecting so the connect string appears in the log when
	        // getConnection itself fails.
	        connString = getCacheConfig().getConnectString();
	        conn = DriverManager.getConnection(getCacheConfig().getConnectString());
	        statement = new StringBuffer();
	        // A table name cannot be a bind parameter, so the cache name is concatenated and only
	        // the key is bound.
	        statement.append("select cache_value from ")
	         .append(getCacheConfig().getCacheName()).append(" where cache_key = ?");
	        pstmt = conn.prepareStatement(statement.toString());
	        pstmt.setInt(1, intId);
			r = pstmt.executeQuery();
			// Only the first row is read. A missing key is reported as a ContentFactoryException,
			// not returned as null.
			if (r.next())
			{
            	// "CLOB" caches yield text. Every other cache type is read as a binary stream.
            	if (getCacheConfig().getCacheType().equals("CLOB"))
            	{
					// The element carries the caller's id, wrapper included, not the unwrapped
					// delegate used as the key.
					element = new HtmlElement(id, r.getString(1));
					if (_LOG.isDebugEnabled())
					{
		            	_LOG.debug( getCacheConfig().getCacheName() + " (" + intId + ") " +
		            		    ((HtmlElement)element).getAsString());
					}
            	}
            	else
            	{
            		element = new BinaryElement(id, r.getBinaryStream(1));
            	}				
				return element;
			}
			else
			{
		        _LOG.error("conn=" + connString +
	                       ", statement=" + statement +
	    	        	   ", key=" + intId);
				throw new ContentFactoryException("No rows found for query \"" + statement.toString() + "\"/");
			}
		}
		catch (SQLException e)
		{
            _LOG.error("conn=" + connString +
                       ", statement=" + statement +
		        	   ", key=" + intId);
			throw new ContentFactoryException(e);
		}
		catch (IOException e)
		{
            _LOG.error("conn=" + connString +
                    ", statement=" + statement +
	        	   ", key=" + intId);
		throw new ContentFactoryException(e);
		}
		finally
		{
			// Each close is guarded on its own so that a null or failing resource does not skip
			// the closes after it.
			try { r.close(); } catch (Exception e) {}
			try { pstmt.close(); } catch (Exception e) {}
			try { conn.close(); } catch (Exception e) {}
		}
    }

    
    /**
     * Open a Connection to the cache's DB.
     * 
     * @return the Connection
     * 
     * @exception SQLException in the event of an error
     */
    protected Connection getConnection() throws SQLException
    {
        // Each call opens a new connection, which the caller must close.
        Connection conn = DriverManager.getConnection(getCacheConfig().getConnectString());
        return conn;
    }
    
    /**
     * The ContentIdentifierConverter instance used to converter a ContentIdentifier into a unique integer id.
     * 
     * @param ContentIdentifierConverter
     */
    public void setContentIdentifierConverter( ContentIdentifierConverter converter )
    {
        _contentIdentifierConverter = converter;
    }

    /**
     * The ContentIdentifierConverter instance used to converter a ContentIdentifier into a unique integer id.
     * 
     * @return ContentIdentifierConverter
     */
    public ContentIdentifierConverter getContentIdentifierConverter()
    {
        return _contentIdentifierConverter;
    }

    /**
     * The CacheConfig describing the cache this ContentFactory uses.
     * 
     * @param CacheConfig
     */
    public void setCacheConfig( CacheConfig config )
    {
        _cacheConfig = config;
    }

    /**
     * The CacheConfig describing the cache this ContentFactory uses.
     * 
     * @return _cacheConfig
     */
    public CacheConfig getCacheConfig()
    {
        return _cacheConfig;
    }
    
    /**
     * Set information about the ContentIdentifier configuration/implementation
     * employed by this instance.
     * 
     * @param ContentIdentifierInfo
     */
    public void setContentIdentifierInfo( ContentIdentifierInfo info )
    {
        _contentIdentifierInfo = info;
    }

    /**
     * Information about the ContentIdentifier configuration/implementation
     * employed by this instance.
     * 
     * @return _contentIdentifierInfo
     */
    public ContentIdentifierInfo getContentIdentifierInfo()
    {
        return _contentIdentifierInfo;
    }        
}
