/*
 * Builds browse index HTML for a library from a tree of nodes in a database table.
 * getContentElement wraps the output of getXml in a BROWSE document and runs it through an XSL
 * transform. getXml walks the table recursively from parent 0 using the child query. It stores
 * each row as a BrowseNode in a TreeMap keyed by sort topic and ordered by the locale collator,
 * and writeXml then emits the nested start and end tags in that order. Subclasses supply the table
 * name and start tags, and a connection must be set before any content is requested.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;
import com.elmerel.oec2.identifier.BrowseIndexIdentifier;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.Collator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Category;

/**
 * Base factory that builds browse index html from a hierarchy of nodes
 * stored in a library specific table.
 */
public abstract class BaseBrowseHtmlContentFactory extends BaseHtmlContentFactory {

    /** The logger */
    private static final Category _LOG =
	Category.getInstance((BaseBrowseHtmlContentFactory.browseHtmlContentFactoryClass == null)
			     ? (BaseBrowseHtmlContentFactory.browseHtmlContentFactoryClass = classForName("com.elmerel.cd.content.oec.factories.BrowseHtmlContentFactory"))
			     : BaseBrowseHtmlContentFactory.browseHtmlContentFactoryClass);
    
    /** The xml header */
    protected static final String XML_HEADER = new StringBuffer()
	.append("<?xml version=\"1.0\"?>\n")
	.append("<!DOCTYPE BROWSE [\n")
	.append("<!ENTITY % oecdefault SYSTEM \"http://www.publisher.example/entities/oec/default\">\n")
	.append("%oecdefault;\n")
	.append("]>\n")
	.toString();

    /** The library name */
    private String _library;
    /** The database connection */
    private Connection _connection;
    /** The collator */
    private Collator _collator;

    /**
     * Returns the database connection.
     * 
     * @return
     *         The database connection
     */
    public Connection getConnection() {
	// The connection is used as given: getXml prepares and closes its own statements and result
	// sets but never closes the connection.
	return _connection;
    }

    /**
     * Sets the database connection to use.
     * 
     * @param connection
     *          The new connection to set
     */
    public void setConnection(Connection connection) {
	// Must be called before getContentElement, because getXml prepares its queries on this
	// connection.
	_connection = connection;
    }

    /**
     * Returns the name of the library.
     * 
     * @return
     *         The library source name
     */
    public String getLibrarySourceName() {
	return _library;
    }

    /**
     * The name of the library that this content factory is associated with.
     * 
     * @param library
     *          The name of the library
     */
    public void setLibrarySourceName(String library) {
	_library = library;
    }

    /**
     * Return the Collator for this ContentFactory.
     * The collator is cached per instance of the factory.
     * 
     * @return A Collator based on the <i> java.util.Locale</i> for the user/request 
     */
    public Collator getCollator() {
	// Fetched from LocaleModel on first use and then reused, so every TreeMap built by newTreeMap
	// for this instance sorts with the same collator.
	if (_collator == null) {
	    _collator = LocaleModel.instance().getCollator();
	}

	return _collator;
    }

    /**
     * Replaces the cached collator; passing null makes the next getCollator call fetch one from
     * LocaleModel again.
     */
    public void setCollator(Collator collator) {
	_collator = collator;
    }


    /**
     * The select statement for the root.
     */
    protected String getRootSelect() {
	// Selects the top-level rows, those with PARENT_ID 0; getXml reaches the same rows by running
	// the child select with parent id 0.
	return new StringBuffer()
	    .append("select ID, URL, TOPIC, CHILDREN from ")
	    .append(getTableName())
	    .append(" where PARENT_ID = 0")
	    .toString();
    }

    /**
     * Parameterized query for the direct children of one node; getXml reads the four columns by
     * position as id, url, topic and a child flag.
     */
    protected String getChildSelect() {
	return new StringBuffer()
	    .append("select ID, URL, TOPIC, CHILDREN from ")
	    .append(getTableName())
	    .append(" where PARENT_ID = ?")
	    .toString();
    }
    
    /**
     * Returns the name of the table to query for the nodes of this
     * hierarchy.
     * 
     * @return 
     *         The name of the table
     */
    protected abstract String getTableName();

    /**
     * Returns true for {@link BrowseIndexIdentifier} identifiers.
     */
    public boolean accept(ContentIdentifier cid) {
	return cid instanceof BrowseIndexIdentifier;
    }
    
    /**
     * Transforms the xml to html using a library specific xsl.
     */
    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
	HtmlElement html = null;
	
	try {

	    // The cast relies on accept having admitted only BrowseIndexIdentifier; any other
	    // identifier fails here with a ClassCastException.
	    BrowseIndexIdentifier bid = (BrowseIndexIdentifier)cid;

	    StringBuffer xmlBuffer = new StringBuffer();
	    
	    xmlBuffer.append(XML_HEADER);
	    xmlBuffer.append("<BROWSE>");
	    
	    // On a database error getXml throws a RuntimeException, which is reported as a
	    // ContentFactoryException.
	    String xml;
	    try {
		xml = getXml();
	    } catch (RuntimeException re) {
		throw new ContentFactoryException("Loading browse nodes failed", re);
	    }
	    xmlBuffer.append(xml);
	    
	    xmlBuffer.append("</BROWSE>");

	    if (_LOG.isDebugEnabled()) {
		_LOG.debug(xmlBuffer.toString());
		_LOG.debug("Transforming xml");
	    }

	    // XSL parameters for this document; url is the literal string "null", not a null
	    // reference, and transform adds the localized text parameters to this same map.
	    Map param = new HashMap();
	    param.put("library", getLibrarySourceName());
	    param.put("url", "null");
	    param.put("locale", LocaleModel.instance().getLocale().toString());

	    XmlElement xe = new XmlElement(bid, xmlBuffer.toString());
	    html = transform(xe, bid, param);

	    if (_LOG.isDebugEnabled()) {
		_LOG.debug("xml transformed");
		_LOG.debug(new StringBuffer().append("result: ").append(html.getAsString()).toString());
	    }

	    return html;
	} catch (IOException ioe) {
	    _LOG.error("Transform failed", ioe);
	    throw new ContentFactoryException("Transform failed", ioe);
	}
    }

    protected TreeMap newTreeMap() {
	// Keys are compared by the collator, so two topics it ranks equal share one entry and the
	// later put replaces the earlier node.
	return (new TreeMap(getCollator()));
    }
    
    protected String getXml() {
	TreeMap tree = newTreeMap();

	try {
	    // Starts the recursion at parent id 0 with level 1; any failure, including an SQLException
	    // from a nested level, is logged and rethrown unchecked so getContentElement can wrap it.
	    getXml(tree, 0, 1);
	} catch (Exception e) {
	    _LOG.error("Exception creating xml for nodes.", e);
	    throw new RuntimeException("Exception creating xml for nodes.", e);
	}

	StringBuffer xmlBuffer = new StringBuffer();
	writeXml(tree, xmlBuffer);

	return xmlBuffer.toString();
    }
    
    /**
     * Fills rootTree with the children of parentId depth-first: a row with a nonzero CHILDREN
     * column triggers a recursive query at level + 1 before its own node is stored, so one query
     * runs for the top level plus one for each node flagged as having children.
     */
    protected void getXml(TreeMap rootTree, int parentId, int level) throws SQLException {
	PreparedStatement stmt = null;
	ResultSet rs = null;

	if (_LOG.isDebugEnabled()) {
	    _LOG.debug(new StringBuffer()
		       .append("Retrieving nodes for parent ")
		       .append(parentId)
		       .append(" (level ")
		       .append(level)
		       .append(").")
		       .toString());
	    _LOG.debug(new StringBuffer()
		       .append("Using ")
		       .append(getChildSelect())
		       .toString());
	}

	try {
	    // A new statement is prepared on each call, including recursive ones, and the outer result
	    // set stays open while the nested queries run.
	    stmt = getConnection().prepareStatement(getChildSelect());
	    stmt.setInt(1, parentId);

	    rs = stmt.executeQuery();

	    while (rs.next()) {
		int id = rs.getInt(1);
		String url = rs.getString(2);
		String topic = rs.getString(3);
		// CHILDREN is read only as a flag: zero means leaf, any other value triggers the recursive
		// load.
		boolean hasChildren = rs.getInt(4) != 0;

		if (_LOG.isDebugEnabled()) {
		    _LOG.debug(new StringBuffer()
			       .append("Found node: ")
			       .append(id)
			       .append(", ")
			       .append(url)
			       .append(", ")
			       .append(topic)
			       .append(", ")
			       .append(hasChildren)
			       .toString());
		}

		// Get children
		TreeMap children = newTreeMap();
		if (hasChildren) {
		    getXml(children, id, level + 1);
		}

		// Example: a row at level 2 gets getStartTag(2, url, id, topic) and the end tag </lv2>,
		// and writeXml places its children map between them.
		BrowseNode node = new BrowseNode(getStartTag(level, url, id, topic), getEndTag(level), children);
		// The key is the entity-decoded topic while the start tag keeps the raw one, so ordering
		// follows the collator on real letters.
		rootTree.put(getSortTopic(topic), node);
	    }

	} finally {
	    // Both closes are attempted even if one fails, and close errors are swallowed so they
	    // cannot replace an exception thrown by the query.
	    if (rs != null) {
		try { rs.close(); } catch (Throwable t) { /* ignore */ }
	    }
	    if (stmt != null) {
		try { stmt.close(); } catch (Throwable t) { /* ignore */ }
	    }
	}
    }
    
    /**
     * Must open the element that getEndTag(level) closes, since writeXml places each node's
     * children between the two strings.
     */
    protected abstract String getStartTag(int level, String url, int id, String topic);

    protected String getEndTag(int level) {
	return new StringBuffer().append("</lv").append(String.valueOf(level)).append(">").toString();
    }

    /**
     * Walks the tree in collator order of its keys, writing each node's start tag, then its
     * subtree recursively, then its end tag; an empty map appends nothing. With debug on, the
     * buffer so far is logged at every recursion level.
     */
    protected void writeXml(TreeMap tree, StringBuffer buffer) {
	Iterator nodes = tree.values().iterator();
	while(nodes.hasNext()) {
	    BrowseNode node = (BrowseNode)nodes.next();

	    buffer.append(node.getStart());
	    writeXml(node.getChildren(), buffer);
	    buffer.append(node.getEnd());
	}

	if (_LOG.isDebugEnabled()) {
	    _LOG.debug(buffer.toString());
	}
    }


    /**
     * Turns every "&amp;" into "?" before splitting, takes the second piece returned by
     * splitOnQuestionMark and parses the text after its first "=" as an int; for a second piece of
     * "toc=42" the result is 42. A null url or the literal string "null" yields 0, and a
     * non-numeric value raises NumberFormatException from Integer.valueOf.
     */
    public int getTocIdFromUrl(String url) {
	if (!"null".equals(url) && url != null) {
	    url = url.replaceAll("&amp;", "?");
	    String[] urlSplit = Url2CidConverter.splitOnQuestionMark(url);
	    String tocStr = urlSplit[1].substring(urlSplit[1].indexOf("=")+1, urlSplit[1].length());
	    int tocId = Integer.valueOf(tocStr).intValue();
	    return tocId;
	}
	
	// Handle null url
	return 0;
    }
    
    /**
     * Replaces a fixed set of HTML entity names with the characters they denote, so the collator
     * compares letters rather than the '&' of the entity; for example "&Eacute;tude" becomes
     * "Étude" and sorts among the E topics.
     */
    protected String getSortTopic(String topic){
	String sortTopic = topic;
	sortTopic = sortTopic.replaceAll("&Aacute;","\u00C1");
	sortTopic = sortTopic.replaceAll("&aacute;","\u00E1");
	sortTopic = sortTopic.replaceAll("&Eacute;","\u00C9");
	sortTopic = sortTopic.replaceAll("&eacute;","\u00E9");
	sortTopic = sortTopic.replaceAll("&Iacute;","\u00CD");
	sortTopic = sortTopic.replaceAll("&iacute;","\u00ED");
	sortTopic = sortTopic.replaceAll("&Oacute;","\u00D3");
	sortTopic = sortTopic.replaceAll("&oacute;","\u00F3");
	sortTopic = sortTopic.replaceAll("&Uacute;","\u00DA");
	sortTopic = sortTopic.replaceAll("&uacute;","\u00FA");
	sortTopic = sortTopic.replaceAll("&uuml;","\u00FC"); // u umlaut
	sortTopic = sortTopic.replaceAll("&Ntilde;","\u00D1");
	sortTopic = sortTopic.replaceAll("&ntilde;","\u00F1");
	sortTopic = sortTopic.replaceAll("&ocirc;","\u00F4");
	sortTopic = sortTopic.replaceAll("&atilde;","\u00E3");
	
	
	if(_LOG.isDebugEnabled()){
	    _LOG.debug(new StringBuffer()
		       .append(topic)
		       .append(" -> ")
		       .append(sortTopic)
		       .toString());
	}
	return sortTopic; 	
    }
    

    /**
     * Holds one rendered node for writeXml: the start and end tag strings from the factory and the
     * collator-ordered map of its child nodes.
     */
    protected class BrowseNode {
	private String _start;
	private String _end;
	private TreeMap _children;

	protected BrowseNode(String start, String end, TreeMap children) {
	    _start = start;
	    _end = end;
	    _children = children;
	}

	protected String getStart() {
	    return _start;
	}

	protected TreeMap getChildren() {
	    return _children;
	}

	protected String getEnd() {
	    return _end;
	}
    }

    /** 
     * Loads the named class, rethrowing a missing class as NoClassDefFoundError.
     */        
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }catch(java.lang.ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Cache for the Class used to name the logger; it has no initializer, so it keeps the value
     * assigned while _LOG is initialized.
     */
    static Class browseHtmlContentFactoryClass;
}
