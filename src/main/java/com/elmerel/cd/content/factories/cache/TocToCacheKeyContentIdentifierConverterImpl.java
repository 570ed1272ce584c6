package com.elmerel.cd.content.factories.cache;

import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.oec2.identifier.TocIdentifier;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TocToCacheKeyContentIdentifierConverterImpl implements TocToCacheKeyContentIdentifierConverter
{


    //--------------------------------------------------------------------------
    // ContentIdentifierConverter interface
    //--------------------------------------------------------------------------

    /**
     * Converts a TocIdentifier into its TOC key by using the TOC ID as key
     * into the toc_to_tockey_lookup table.
     *
     * @param id the TocIdentifier to look up
     * @return the TOC key stored for the TOC ID
     * @throws ContentFactoryException if no row matches or the lookup fails
     */
	public int convert(ContentIdentifier id) throws ContentFactoryException
	{
		// Only TocIdentifier is supported. Any other ContentIdentifier fails here with
		// ClassCastException before a connection is opened.
		TocIdentifier tocId = (TocIdentifier) id;

		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs = null;

		try
		{
			// Each call opens a new JDBC connection and closes it in the finally block, so no
			// connection is kept between lookups.
			con = DriverManager.getConnection(getConnectString());
			pst = con.prepareStatement("select toc_key from toc_to_tockey_lookup where toc_id = ?");

			pst.setInt(1, tocId.getTocId());
			rs = pst.executeQuery();

			// Only the first matching row is read. If toc_id matches several rows, the others are
			// ignored.
			if(rs.next() == false)
			{
				throw new ContentFactoryException("No matching row found for toc_id = " + tocId.getTocId());
			}

			return rs.getInt(1);

		}
		catch(SQLException e)
		{
			throw new ContentFactoryException(e);
		}
		finally
		{
			// If an earlier step failed, these may still be null. The close then throws
			// NullPointerException, and the empty catch absorbs it so the remaining closes still
			// run.
			try { rs.close(); } catch (Exception e) { };
			try { pst.close(); } catch (Exception e) { };
			try { con.close(); } catch (Exception e) { };
		}
	}
    


    //--------------------------------------------------------------------------
    // Get/Set methods
    //--------------------------------------------------------------------------

    public void setConnectString(String connString)
    {
        // Must be set before convert, which passes it unchanged to DriverManager.getConnection.
        _connectString = connString;
    }


	public String getConnectString()
	{
		return _connectString;
	}

    //--------------------------------------------------------------------------
    // INSTANCE VARIABLES
    //--------------------------------------------------------------------------
    private String _connectString;


}
