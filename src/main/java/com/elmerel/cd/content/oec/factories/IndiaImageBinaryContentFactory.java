/*
 * Loads an image binary for a page identifier, preferring a row in oecx_india_chops and falling
 * back to oecx_binary. The main connection uses the OEC database URL. The chop lookup uses the
 * connection named by the chopDbURL system property when it is set, and the main connection
 * otherwise. A found blob is returned as a BinaryElement of type image/gif, and no row in either
 * table yields null. SQL and IO failures are logged and rethrown as ContentFactoryException.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.BinaryElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.BinaryIdentifier;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

public class IndiaImageBinaryContentFactory extends ImageBinaryContentFactory
{	
    private static Category _log = Category.getInstance(IndiaImageBinaryContentFactory.class);


    public static final String SQL_GET_IMAGE =
	    "select binary from oecx_binary where binary_id = ?";

    public static final String SQL_GET_CHOP =
	    "select binary from oecx_india_chops where binary_id = ?";	

	public IndiaImageBinaryContentFactory()
	{
	}
	
	public ContentElement getContentElement(ContentIdentifier cid) 
	throws ContentFactoryException
	{
	    Connection conn = null;
	    Connection chopConn = null; // same as conn if chopDbURL not defined
	    PreparedStatement ps = null;    
	    ResultSet rs = null;
	      
	    BinaryElement element = null;
	
	    try 
	    {
	      conn = DriverManager.getConnection(
	        OecConfigurator.getInstance().getOecDbURL());
	        
	      // The property is read on every call, so a change to it applies to the next request.
	      String chopConnUrl = System.getProperty("chopDbURL");
	      
	      if(chopConnUrl != null)
	      {
	        chopConn = DriverManager.getConnection(chopConnUrl);
	      }
	      else
	      {
	        chopConn = conn;
	      }
	
	      // The binary id comes from the BinaryIdentifier delegate. Any other delegate fails the
	      // cast with ClassCastException, which neither catch block handles.
	      int binaryId = ((BinaryIdentifier)
	        ((PageIdentifier)cid).getDelegateContentIdentifier()).getBinaryId();
	        
	      ps = chopConn.prepareStatement(SQL_GET_CHOP);
	      ps.setInt(1, binaryId);
	      rs = ps.executeQuery();
	
	      Blob blob = null;
	
	      if (rs.next())
	      {
	        blob = rs.getBlob(1);
	        
	        if(_log.isDebugEnabled())
	        {
	          _log.debug("Using chop for binary_id " + binaryId);
	        }
	      }
	      else
	      {
	        // The chop statement and result set are closed before ps and rs are reassigned,
	        // because the finally block only closes what these variables hold at the end.
	        rs.close();
	        ps.close();
	        // The fallback always queries conn, the main OEC database, even when a separate chop
	        // database is configured.
	        ps = conn.prepareStatement(SQL_GET_IMAGE);
	        ps.setInt(1, binaryId);
	        rs = ps.executeQuery();
	
	     
	        if (rs.next())
	        {
	          blob = rs.getBlob(1);
	        }
	      }
	      
	      
	      // blob is still null when neither table had a row, and the method then returns null
	      // rather than an element.
	      if (blob != null)
	      {
	          InputStream in = blob.getBinaryStream();
	          // The content type is image/gif for every row, whichever table it came from.
	          element = new BinaryElement(cid, in, "image/gif");
	         
	    	}
	      
	    }
	    catch (SQLException ex) 
	    {
	      _log.error("SQL Exception getting full binary ",ex);
	      throw new ContentFactoryException("SQL Exception getting full binary "+ex);
	    }
	    catch (IOException e)
	    {
	    	_log.error("IO Exception getting full binary ",e);      
	    	throw new ContentFactoryException("IOException getting full binary "+	e);
	    }
      finally
      {
        if (rs != null)
        {
          try
          {
            rs.close();
          }
          catch (Exception e){}
        }
	        
	    if (ps != null)
	    {
	      try
	      {
	        ps.close();
	      }
	      catch (Exception e){}
	    }
	            
	    if (conn != null)
	    {
	      try
	      {
	        conn.close();
	      }
	      catch (Exception e){}
	    }
	     
	    if(chopConn != null)
	    {
	      try
	      {
	        chopConn.close();
	      }
	      catch(Exception e){}
	    }
	    
	  }
	  return element;
	}

}
