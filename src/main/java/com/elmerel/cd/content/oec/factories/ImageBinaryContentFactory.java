/*
 * Loads a stored image blob from the database by binary id and returns it as a BinaryElement, for
 * page identifiers wrapping either a full or an inline binary identifier. Each call opens its own
 * connection from the configured URL and closes everything in finally.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.cd.content.oec.identifiers.InlineBinaryIdentifier;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.BinaryElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.BinaryIdentifier;
import com.elmerel.oec2.identifier.FullBinaryIdentifier;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

public class ImageBinaryContentFactory
	implements ContentFactory, ContentIdentifierFilter
{

	private Category _log = Category.getInstance(ImageBinaryContentFactory.class);


	public ImageBinaryContentFactory(){
		super();
	}

	/**
	 * Both wrapped types go through the single lookup below, which reads the id through
	 * BinaryIdentifier.
	 */
	public boolean accept(ContentIdentifier cid) {
		return (cid instanceof PageIdentifier && (
				((PageIdentifier)cid).getDelegateContentIdentifier() instanceof FullBinaryIdentifier ||
				((PageIdentifier)cid).getDelegateContentIdentifier() instanceof InlineBinaryIdentifier));
	}

	public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		BinaryElement element = null;
		try{
			// A new connection is opened for each request, using the URL from OecConfigurator.
			conn = DriverManager.getConnection(OecConfigurator.getInstance().getOecDbURL());
			int binaryId = ((BinaryIdentifier)
				(((PageIdentifier)cid).getDelegateContentIdentifier())).getBinaryId();
			ps = conn.prepareStatement(SQL_GET_IMAGE);
			ps.setInt(1, binaryId);
			rs = ps.executeQuery();
			// With no matching row, element stays null and the method returns null instead of
			// throwing.
			if(rs.next()){
				InputStream in = rs.getBlob(1).getBinaryStream();
				// Every image is labelled image/gif, whatever the stored bytes are.
				element = new BinaryElement(cid, in, "image/gif");
			}
		}
		catch(SQLException ex){
			_log.error("SQL Exception getting full binary ", ex);
			// The full exception is logged here; only its text goes into the thrown
			// ContentFactoryException.
			throw new ContentFactoryException("SQL Exception getting full binary " + ex);
		}

		catch(IOException e){
			_log.error("IO Excetion getting full binary ", e);
			throw new ContentFactoryException("IOException getting full binary " + e);
		}
		finally{
			// Each close is wrapped on its own, so that a failing close never stops the later
			// ones; they run in reverse order of opening.
			if(rs != null){
				try{rs.close();}catch(Exception e){}
			}
			if(ps != null){
				try{ps.close();}catch(Exception e){}
			}
			if(conn != null){
				try{conn.close();}catch(Exception e){}
			}
		}
		return element;
	}

	public static final String SQL_GET_IMAGE =
		"select binary from oecx_binary where binary_id = ?";

}
