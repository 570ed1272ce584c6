/*
 * Builds whole HTML pages for a dictionary lookup from the install database and returns each page
 * as one string. getHeadwordList turns the query into a sort value and a sort letter through
 * MwHeadword, queries that letter's headword table by prefix, and writes one mw: link per match.
 * getEntries URL-decodes a headword and writes every matching entry row. Both open a new
 * connection from getConnection, check the dictionary name before it goes into a table name, and
 * close the result set, statement and connection in finally. A failure resolving the base URL or
 * the sort value gives an empty string, while a caught database failure still gives a page with
 * the no-entries note.
 */
package com.elmerel.cd.core.mw;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.content.mw.MwHeadword;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

import org.apache.log4j.Category;

public class DictionaryThesaurusImpl implements Dictionary
{
	private static Category _LOG = Category.getInstance(DictionaryThesaurusImpl.class);


	/**
	 * {0} becomes the dictionary name and {1} the sort letter, so each dictionary has one table per
	 * letter. The ? is bound as a prefix pattern.
	 */
	private static final String SELECT_LIST = "select distinct EQUIVALENT, HEADWORD from {0}_HEADWORD_{1} where SORT_HEADWORD like ? order by SORT_HEADWORD";
	/**
	 * {0} is the dictionary name, used here without upper-casing, and the ? is bound to the exact
	 * decoded headword.
	 */
	private static final String SELECT_ENTRY = "select * from {0}_ENTRY where HEADWORD = ?";

	public String getHeadwordList(String dictionary, String query)
	{
		String baseUrl = null;
		String sortQuery = null;
		String sortLetter = null;
		try
		{
			// Resolves the relative html directory to an absolute file URL, so the base tag makes
			// the css/ and img/ paths below point at local files.
			baseUrl = new File("html").toURL().toExternalForm();
		}
		catch (Exception e1)
		{
			_LOG.error("Error getting base url.", e1);
			return "";
		}
		try
		{
			// sortLetter chooses the per-letter table and sortQuery becomes the LIKE prefix, so
			// both must be known before any SQL is built.
			MwHeadword headword = new MwHeadword(query);
			sortQuery = headword.getSortHeadword();
			sortLetter = headword.getSortLetter();
		}
		catch (Exception e)
		{
			_LOG.error("Failed to convert query to sort value.", e);
			return "";
		}

        Connection conn = null;
        PreparedStatement stmt = null;
		ResultSet r= null;
		
		StringBuffer entry = new StringBuffer();
        entry.append("<html><head>");
        entry.append("<meta http-equiv=\"content-type\" content=\"text/html;charset=UTF-8\">");
        entry.append("<base href=\"" + baseUrl + "\" />");
        entry.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"css/CollegiateDictionary.css\" />");
        entry.append("</head><body background=\"img/bcd07_all_dictthes_big_thistle.png\" >");
		
        boolean noresults = true;
		
		try
		{
	        conn = getConnection();
	        
	        // Must run before format, because the name becomes part of a table name and cannot be
	        // bound as a parameter; a rejected name throws SQLException, which the catch logs, and
	        // the page then carries the no-entries note.
	        checkTableName(dictionary);
	        // For example, dictionary "collegiate" with sort letter "C" reads from table
	        // COLLEGIATE_HEADWORD_C.
	        String sql = MessageFormat.format(SELECT_LIST, dictionary.toUpperCase(), sortLetter);
			stmt = conn.prepareStatement(sql);
			
			// The trailing % makes LIKE a prefix match, so sortQuery "cat" matches "cat" and
			// "catalog".
			stmt.setString(1, sortQuery + "%");
	        if (_LOG.isDebugEnabled())
	        {
	            _LOG.debug("List select: " + sql);
	            _LOG.debug("1 -> '" + sortQuery + "%'");
	        }
			r = stmt.executeQuery();
	        if (_LOG.isDebugEnabled())
	        {
	        	_LOG.debug("Select executed.");
	        }
			while(r.next())
			{
				noresults = false;
				// URL-encoding keeps spaces and colons in a headword from breaking the
				// mw:DICTIONARY:HEADWORD link, and getEntries decodes it again; the link text is
				// the EQUIVALENT column as stored.
				entry.append("<div><a href=\"mw:" + dictionary.toUpperCase() + ":" + encodeHeadword(r.getString("headword")) + "\">" + r.getString("equivalent") + "</a></div>");
			}
	        if (_LOG.isDebugEnabled())
	        {
	        	_LOG.debug("Results built.");
	        }
		}
		catch (SQLException e)
		{
			_LOG.error("", e);
		}
		finally
		{
			// Each close has its own try, so a failure closing one resource does not skip the
			// others; the order is result set, then statement, then connection.
			if (r != null)
			{
				try
				{
					r.close();
				}
				catch (Exception e){}
			}
			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (Exception e) {}
			}
			if (conn != null)
			{
				try
				{
					conn.close();
				}
				catch (Exception e) {}
			}
		}

		if (noresults)
		{
			entry.append("<i>No entries found.</i>");
		}
        entry.append("</body></html>");

        return entry.toString();
	}

    public String getEntries(String dictionary, String query)
    {
        String baseUrl = null;
		try
		{
			baseUrl = new File("html").toURL().toExternalForm();
		}
		catch (Exception e)
		{
            _LOG.error("", e);
			return "";
		}

        String decodedQuery = query;
        try
        {
        	// Reverses encodeHeadword; if decoding fails, the raw query is used as it came.
        	decodedQuery = URLDecoder.decode(query, "UTF8");
        }
        catch (Exception e)
        {
        	_LOG.error("Error decoding headword.", e);
        }

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet r = null;
        
        String entry = "<html><head>";
        entry += "<meta http-equiv=\"content-type\" content=\"text/html;charset=UTF-8\">";
        entry += "<base href=\"" + baseUrl + "\" />";
        entry += "<link rel=\"stylesheet\" type=\"text/css\" href=\"css/CollegiateDictionary.css\" />";
        entry += "</head><body background=\"img/bcd07_all_dictthes_big_thistle.png\" >";

        boolean noresults = true;

        try
        {
	        conn = getConnection();
	        
	        checkTableName(dictionary);
	        String sql = MessageFormat.format(SELECT_ENTRY, dictionary);
			stmt = conn.prepareStatement(sql);
			
			stmt.setString(1, decodedQuery);
	        if (_LOG.isDebugEnabled())
	        {
	            _LOG.debug("Entry select: " + sql);
	            _LOG.debug("1 -> '" + decodedQuery + "'");
	        }
			r = stmt.executeQuery();
	        while(r.next())
			{
				noresults = false;
				entry += "<div class=\"entry\">" + r.getString("entry") + "</div>";
			}
        }
        catch (Exception e)
        {
        	_LOG.error("Entry lookup failed.", e);
        }
        finally
        {
			// Any Throwable from a close is swallowed, so cleanup never replaces the page being
			// returned.
			try
			{
				r.close();
			}
			catch (Throwable t) {}
			try
			{
				stmt.close();
			}
			catch (Throwable t) {}
			try
			{
				conn.close();
			}
			catch (Throwable t) {}
        }
        
        if (noresults)
        {
            entry += "<i>No entries found.</i>";
        }
        entry += "</body></html>";

		return entry;
    }
    
    protected Connection getConnection() throws SQLException
    {
    	// Opens a new connection on each call from the configured install database URL; a subclass
    	// can override it to supply a different connection.
    	return DriverManager.getConnection(CdConfigurator.getInstance().getInstallDbUrl());
    }

	public int getLimit()
	{
		// Always 0; the list query in this class has no row limit.
		return 0;
	}

	/** URL-encodes a headword for a link, matching the decoding done in getEntries. */
	private static String encodeHeadword(String headword)
	{
		try
		{
			return URLEncoder.encode(headword, "UTF8");
		}
		catch (UnsupportedEncodingException e)
		{
			// Falls back to the raw headword if the UTF8 charset is not supported.
			return headword;
		}
	}

	/** Table names are built from the dictionary name, so only plain identifiers are accepted. */
	private static void checkTableName(String name) throws SQLException
	{
		// \w+ accepts one or more letters, digits or underscores, so "collegiate" passes, while
		// "a-b" and the empty string are rejected.
		if (name == null || !name.matches("\\w+"))
		{
			throw new SQLException("Invalid dictionary name: " + name);
		}
	}
}
