/*
 * Answers mw: protocol requests by streaming an HTML page back through the ProtocolEvent in
 * pieces. onOpen splits the URL into a list request or an entry request, sends the page head with
 * the matching dictionary's stylesheet, hands off to getHeadwordList or getEntries, then closes
 * the body and reports the request done. Both lookups query the install database on a new
 * connection and flush output every CHUNK rows. The two lookups call each other: an entry lookup
 * with no rows falls back to a headword list, and a list with exactly one match shows that entry,
 * with failedHeadword keeping the pair from going round again.
 */
package com.elmerel.cd.core.mw;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.content.mw.MwHeadword;
import com.elmerel.cd.model.LibraryModel;
import com.webrenderer.event.ProtocolEvent;
import com.webrenderer.event.ProtocolListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Iterator;

import org.apache.log4j.Category;

/**
 * This class handles mw: protocol requests. The open method handles the request
 * and streams the resulting HTML back a chunk at a time.
 */
public class DictionaryThesaurusLoaderListener implements ProtocolListener
{
	private static final Category _log = Category.getInstance(DictionaryThesaurusLoaderListener.class);

	/**
	 * {2} is filled with LIMIT, so one list query returns at most 100 rows; the limit is written
	 * into the SQL text rather than bound.
	 */
	private static final String SELECT_LIST = "select distinct EQUIVALENT, HEADWORD from {0}_HEADWORD_{1} where SORT_HEADWORD like ? order by SORT_HEADWORD limit {2}";
	private static final String SELECT_ENTRY = "select * from {0}_ENTRY where HEADWORD = ?";
	/**
	 * {0} takes the dictionary as given, {1} the raw HEADWORD column and {2} the visible
	 * EQUIVALENT text.
	 */
	private static final String HEADWORD_HTML = "<div><a href=\"mw:{0}:{1}\">{2}</a></div>";
	/**
	 * Rows are flushed every 10, so 25 rows go out as 10, then 10, then the last 5 in finally.
	 */
	private static final int CHUNK = 10;
	private static final int LIMIT = 100;

	/**
	 * The head is split around two variable parts: BASE_URL goes between HEAD1 and HEAD2, and the
	 * dictionary's stylesheet file name goes between HEAD2 and HEAD3, as getHtmlHead joins them.
	 */
	private static final String HTML_HEAD1 = "<html><head>" + 
		"<meta http-equiv=\"content-type\" content=\"text/html;charset=UTF-8\">" + 
		"<base href=\"";
	private static final String HTML_HEAD2 = "\" />" +
		"<link rel=\"stylesheet\" type=\"text/css\" href=\"css/baseDictionaryThesaurus.css\">" +
 		"<link rel=\"stylesheet\" type=\"text/css\" href=\"css/";
	private static final String HTML_HEAD3 = "\">" +
		"</head><body background=\"img/bcd07_all_dictthes_big_thistle.png\">";

	/**
	 * Set once when the class loads; it stays empty if the html directory cannot be resolved.
	 */
	private static String BASE_URL = "";
	
	static
	{
		try
		{
		    BASE_URL = new File("html").toURL().toExternalForm();
		}
		catch (Exception e)
		{
			_log.error("Error getting base url.", e);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.webrenderer.event.ProtocolListener#onOpen(com.webrenderer.event.ProtocolEvent)
	 */
	public void onOpen(ProtocolEvent e)
	{
		String source = "";
		String query = "";
		boolean isList = false;
		String url = e.getURL();
		// Expected shapes are "mw:list:SOURCE:QUERY" for a headword list and "mw:SOURCE:HEADWORD"
		// for an entry. A URL with nothing after the source gets an empty query.
		String [] parts = url.split(":");
		// parts[0] is the scheme, so parts[1] gives the kind of request; for example,
		// mw:list:collegiate:ca gives source collegiate and query ca.
		if (parts[1].equals("list"))
		{
			isList = true;
			source = parts[2];
			try
			{
				query = parts[3];
				// The typed text arrives URL-encoded (DictionaryThesaurusFrame.load). An entry's
				// headword is decoded in getEntries.
				query = URLDecoder.decode(query, "UTF8");
			}
			catch (ArrayIndexOutOfBoundsException a)
			{
				query = "";
			}
			catch (Exception x)
			{
				// If decoding fails, query keeps the still-encoded text assigned just before.
				_log.error("Error decoding query.", x);
			}
		}
		else
		{
			source = parts[1];
			try
			{
				// The headword is left encoded here, and getEntries decodes it.
				query = parts[2];
			}
			catch (ArrayIndexOutOfBoundsException a)
			{
				query = "";
			}
		}

		// onStartRequest comes before any data and onStopRequest after the closing tags; a blank
		// query streams a prompt instead of a lookup.
		e.onStartRequest("text/html");
		streamHtml(e, getHtmlHead(source));
		if (query.trim().length() == 0)
		{
			streamHtml(e, "<div class='message'>To look up a word, type your search above.</div>");
		}
		else
		{
			if (isList)
			{
			    getHeadwordList(source, query, e, null);
			}
			else
			{
			    getEntries(source, query, e);
			}
		}
		streamHtml(e, "</body></html>");
		e.onStopRequest(ProtocolEvent.REQUEST_OK);
	}
	
    private void streamHtml(ProtocolEvent e, String html)
    {
    	try
    	{
    		if (_log.isDebugEnabled())
    		{
    		}
    		
    		// Each piece is sent as UTF-8 bytes, matching the charset declared in the head's meta
    		// tag.
    		e.onDataAvailable(html.getBytes("UTF8"));
    	}
    	catch (UnsupportedEncodingException ex)
    	{
    		_log.error("Error in onOpen in mw protocol listener: ", ex);
    	}
    }
    
    private String getHtmlHead(String source)
    {
    	return new StringBuffer().append(HTML_HEAD1).append(BASE_URL).append(HTML_HEAD2).append(getStylesheet(source)).append(HTML_HEAD3).toString();
    }
    
    private String getStylesheet(String source)
    {
    	// Takes the first dictionary whose source matches, ignoring case, and returns null when
    	// none matches.
    	Iterator iter = LibraryModel.instance().getLibrary().getDictionaries().iterator();
    	String stylesheet = null;
    	while (iter.hasNext() && (stylesheet == null))
    	{
    		com.elmerel.cd.model.Dictionary dict = (com.elmerel.cd.model.Dictionary)iter.next();
    		if (dict.getSource().equalsIgnoreCase(source))
    		{
    			stylesheet = dict.getStylesheet();
    		}
    	}
    	return stylesheet;
    }

    protected Connection getConnection() throws SQLException
    {
    	return DriverManager.getConnection(CdConfigurator.getInstance().getInstallDbUrl());
    }

    public void getEntries(String dictionary, String headword, ProtocolEvent event)
    {
    	String decodedQuery = headword;
    	try
    	{
    		decodedQuery = URLDecoder.decode(headword, "UTF8");
    	}
    	catch (Exception e)
    	{
    		_log.error("Error decoding headword.", e);
    	}
    	
    	Connection conn = null;
    	PreparedStatement stmt = null;
    	ResultSet r = null;

    	int count = 0;
    	StringBuffer entry = new StringBuffer();
    	
    	try
    	{
    		conn = getConnection();
    		// The name is checked before it is formatted into the table name; a rejected name
    		// lands in the catch below with count still 0.
    		checkTableName(dictionary);
    		String sql = MessageFormat.format(SELECT_ENTRY, dictionary);
    		stmt = conn.prepareStatement(sql);
    		stmt.setString(1, decodedQuery);
    		if (_log.isDebugEnabled())
    		{
    			_log.debug("Entry select: " + sql);
    			_log.debug("1 -> '" + decodedQuery + "'");
    		}
    		r = stmt.executeQuery();
    		while (r.next())
    		{
    			count++;
    			entry.append("<div class=\"entry\">").append(r.getString("entry")).append("</div>");
    			if ((count % CHUNK) == 0)
    			{
    				streamHtml(event, entry.toString());
    				entry = new StringBuffer();
    			}
    		}
    	}
    	catch (Exception e)
    	{
    		_log.error("Entry lookup failed.", e);
    	}
    	finally
    	{
    		// count is 0 after an empty result and after a failed query alike, so both fall back
    		// to a list for the decoded text; this runs before this method's own resources are
    		// closed, so a second connection is opened while the first is still held.
    		if (count == 0)
    		{
    			getHeadwordList(dictionary, decodedQuery, event, headword);
    		}
    		else
    		{
    			streamHtml(event, entry.toString());
    		}
    		try
    		{
    			r.close();
    		}
    		catch (Throwable t)
    		{
    		}
    		try
    		{
    			stmt.close();
    		}
    		catch (Throwable t)
    		{
    		}
    		try
    		{
    			conn.close();
    		}
    		catch (Throwable t)
    		{
    		}
    	}
    }

    /**
     * Streams up to LIMIT matching headwords as mw: links. A single match is shown as its full
     * entry instead, unless it is failedHeadword, whose entry lookup has just found nothing.
     */
    public void getHeadwordList(String dictionary, String query, ProtocolEvent event, String failedHeadword)
    {
    	String sortQuery = null;
    	String sortLetter = null;
    	try
    	{
    		MwHeadword headword = new MwHeadword(query);
    		sortQuery = headword.getSortHeadword();
    		sortLetter = headword.getSortLetter();
    	}
    	catch (Exception e)
    	{
    		_log.error("Failed to convert query to sort value.", e);
    		streamHtml(event, "<i>No entries found.</i>");
    	}

    	Connection conn = null;
    	PreparedStatement stmt = null;
    	ResultSet r = null;

    	StringBuffer entry = new StringBuffer();

    	int count = 0;
    	String lastHeadword = "";
    	
    	try
    	{
    		conn = getConnection();

    		checkTableName(dictionary);
    		// Passing LIMIT as a String keeps MessageFormat from grouping digits; with
    		// "collegiate" and letter "C" the SQL reads from COLLEGIATE_HEADWORD_C with limit 100.
    		String sql = MessageFormat.format(SELECT_LIST, dictionary.toUpperCase(), sortLetter, String.valueOf(LIMIT));
    		stmt = conn.prepareStatement(sql);

    		// The trailing % makes this a prefix match on the sort form.
    		stmt.setString(1, sortQuery + "%");
    		if (_log.isDebugEnabled())
    		{
    			_log.debug("List select: " + sql);
    			_log.debug("1 -> '" + sortQuery + "%'");
    		}
    		r = stmt.executeQuery();
    		if (_log.isDebugEnabled())
    		{
    			_log.debug("Select executed.");
    		}
    		int total = 0;
    		while (r.next())
    		{
    			count++;
    			total++;
    			lastHeadword = r.getString("headword");
    			// The link keeps the dictionary name as given, while the table name above is
    			// upper-cased.
    			entry.append(MessageFormat.format(HEADWORD_HTML, dictionary, lastHeadword, r.getString("equivalent")));
    			if ((count % CHUNK) == 0)
    			{
    				streamHtml(event, entry.toString());
    				entry = new StringBuffer();
    			}
    		}
    		if (_log.isDebugEnabled())
    		{
    			_log.debug("Results built.");
    		}
    	}
    	catch (SQLException e)
    	{
    		_log.error("", e);
    	}
    	finally
    	{
    		// Zero rows gives a message. One row opens the entry directly, unless that entry has
    		// just been looked up in vain. Otherwise the rest of the last chunk is flushed.
    		if (count == 0)
    		{
    			streamHtml(event, "<div class='message'>No results found.</div>");
    		}
    		else if (count == 1 && !lastHeadword.equals(failedHeadword))
    		{
    			// For example, query ca with the single match cat opens cat's entry; if that finds
    			// no rows, getEntries calls back with failedHeadword cat, the lone match now
    			// equals it, and the link is streamed instead of looking the entry up again.
    			getEntries(dictionary, lastHeadword, event);
    		}
    		else
    		{
    			streamHtml(event, entry.toString());
    		}
    		// Closes are not guarded by null checks; catching Throwable keeps any close error from
    		// leaving this method.
    		try
    		{
    			r.close();
    		}
    		catch (Throwable t)
    		{
    		}
    		try
    		{
    			stmt.close();
    		}
    		catch (Throwable t)
    		{
    		}
    		try
    		{
    			conn.close();
    		}
    		catch (Throwable t)
    		{
    		}
    	}
    }

    /** Table names are built from the dictionary name, so only plain identifiers are accepted. */
    private static void checkTableName(String name) throws SQLException
    {
    	// Accepts only one or more letters, digits or underscores, so "collegiate" passes and
    	// "a-b" does not.
    	if (name == null || !name.matches("\\w+"))
    	{
    		throw new SQLException("Invalid dictionary name: " + name);
    	}
    }

}
