/*
 * Builds a browse tree as XML from a database table chosen by browse type, then turns it into HTML
 * through the inherited transform, using a stylesheet that depends on the type. getContentElement
 * picks the stylesheet and calls getXml. getXml sets the shared _tableName, reads the root rows
 * (PARENT_ID = 0) and descends through getTreeForParent, which recurses once per level and emits
 * nested lvN elements. The tag helpers derive toc and article ids from each row's URL. The query
 * getters read _tableName, so they follow whatever table the last getXml call selected.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;
import com.elmerel.oec2.identifier.AssemblyIdentifier;
import com.elmerel.oec2.identifier.BrowseIndexIdentifier;
import com.elmerel.oec2.sql.Lookups;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;

/**
 * A content factory implementation for the Browse Collection.
 * This class gets an identifier for a browse type and returns a corresponding HtmlElement
 * built from the Browse Tree table structure for the specified Browse type stored in the Database.
 */

public class BrowseHtmlContentFactory extends BaseHtmlContentFactory
{
     /* XML header with the DOCTYPE and the entity declarations */
     private static final String XML_HEADER= new StringBuffer()
                .append("<?xml version=\"1.0\"?>\n")
				.append("<!DOCTYPE BROWSE [\n")
				.append("<!ENTITY % oecdefault SYSTEM \"http://www.publisher.example/entities/oec/default\">\n")
				.append("%oecdefault;\n")
				.append("]>\n")
				.toString() ;
	/**
	 * Connection injected through setConn. getXml uses it when set and leaves it open; otherwise
	 * getXml opens an embedded-database connection and closes that one itself.
	 */
	private Connection _conn = null;
	/**
	 * Year text matched against the "Year in Review: " root topic and used to build the
	 * yir<year>.html link for the other year nodes.
	 */
	private String _year = "2004";
	private static final org.apache.log4j.Category _log =
        org.apache.log4j.Category.getInstance(BrowseHtmlContentFactory.class);

	/**
	 * Library source name. It is passed to the stylesheet as "library" and picks the subject table
	 * for the SB browse type.
	 */
	private String _library = null;

    /**
     * Fallback query used by get_queryForParent while no table name has been set.
     */
    private static final String SQL_GET_FOR_PARENT =
            "select ID, URL, TOPIC, CHILDREN from CLASSIC_BROWSE where  PARENT_ID = ?";
    
    private static final String SQL_GET_PARENT =
        "select ID, URL, TOPIC, CHILDREN from CLASSIC_BROWSE where  PARENT_ID = 0";

    /**
     * Set by getXml for each recognised browse type. An unmatched type keeps the name from an
     * earlier call, or null, and null makes the query getters fall back to CLASSIC_BROWSE.
     */
    private String _tableName = null;

    /**
     * Only BrowseIndexIdentifier instances are handled by this factory.
     */
    public boolean accept( ContentIdentifier cid )
    {
	    return cid instanceof BrowseIndexIdentifier;
    }
    
    
    /**
     * @see com.elmerel.contentfactory.ContentFactory#getContentElement(com.elmerel.contentfactory.ContentIdentifier)
     * Builds the browse tree xml for the identifier's browse type and transforms it to html.
     * The map gallery uses its own stylesheet.
     */
    public ContentElement getContentElement( ContentIdentifier cid ) throws ContentFactoryException {
        // The stylesheet path is state on the base factory and must be set before transform runs.
        // "MG" gets the map gallery sheet and every other browse type gets the classic one.
        if( cid instanceof BrowseIndexIdentifier)
        {
		    BrowseIndexIdentifier bid = (BrowseIndexIdentifier)cid;
		    System.out.println("set xsl path:"+bid.getBrowseType());
			if(bid.getBrowseType().equals("MG"))
			    setXslPath("xsl/cd/MapGalleryBrowse.xsl");
			else
			    setXslPath("xsl/cd/ClassicBrowse.xsl");
	    }

        // create HtmlElement
    	HtmlElement html = null;

        try {
            // A cid of any other type throws ClassCastException here, since this cast runs outside
            // the instanceof check above.
            BrowseIndexIdentifier bid = (BrowseIndexIdentifier)cid;
			
            // create XmlElement
            StringBuffer xmlBuffer = new StringBuffer();
            xmlBuffer.append( XML_HEADER );
            System.out.println("browse type is: "+bid.getBrowseType());
                
			String xml;
			// getXml wraps database failures in RuntimeException; this turns them into the checked
			// ContentFactoryException the caller declares.
			try {
				xml = getXml(bid.getBrowseType());
			} catch (RuntimeException re) {
				throw new ContentFactoryException("Loading browse nodes failed", re);
			}
			// getXml returns a single BROWSE element, which follows the header whose DOCTYPE names
			// BROWSE and pulls in the entity declarations.
			xmlBuffer.append( xml );

            _log.debug("transforming xml");

            // The stylesheet receives the library name and the literal string "null" as url.
            Map param = new HashMap();
            param.put("library", getLibrarySourceName());
            param.put("url", "null");

        	XmlElement xe = new XmlElement( bid, xmlBuffer.toString() );
            html = transform( xe, bid, param );
            if( _log.isDebugEnabled() ) {
                _log.debug("xml transformed");
                _log.debug("result: " + html.getAsString());
            }
        }
        catch( IOException ioe ) {
            _log.error("io exception during transform xml", ioe );
            throw new ContentFactoryException("IO exception during transform for article", ioe);
        }
        return html;
    }

    /**
     * Get the xml from the file given browse type.
     * @param browseType - type of browse tree.
     * @return String - the xml string.
     */
    public String getXmlFromFile(String browseType){
            StringBuffer xml = new StringBuffer();
    		String line = "";
    		// Path is relative to the working directory, for example html/CS.xml with a "/"
    		// separator.
    		String fileName = "html"+System.getProperty("file.separator")+browseType+".xml";
    		File xmlfile = new File(fileName);

    		BufferedReader  br = null;
    		try {
    			br = new BufferedReader( new FileReader(xmlfile));
    			line = br.readLine();
    			// Lines are joined without newlines. Reading stops at the first line exactly equal
    			// to "</BROWSE>", which is appended after the loop. If the file has no such line,
    			// line ends as null and nothing more is appended. A missing file prints the error
    			// and returns an empty string.
    			while(line != null && ! line.equals("</BROWSE>")) {
    				xml.append(line);
    				line = br.readLine();
    			}

    		} catch (FileNotFoundException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		} finally {
    			if(br != null) try { br.close(); } catch (IOException e) {}
    		}
            if(line != null) xml.append(line);
    		return xml.toString();
    }
    
    /**
     * Get the xml from the Database given browse type.
    *@param browseType - type of browse tree.
    *@return String - the xml string.
    */
    public String getXml(String browseType){
    
        // local vars
        int parent_id=0;
        String url = null;
        String topic = null;
        int children = 0;
        String level = null;
        // For SB this name must be set: EBI and EBK select a subject table, and any other value
        // leaves the table name as it was.
        String library = getLibrarySourceName();
    
        // SQL vars
        Connection conn = null;
    	PreparedStatement stmt = null;
    	ResultSet rs = null;

    	StringBuffer xml = new StringBuffer();
    	// A failed query is rethrown unchecked; getContentElement reports it.
    	xml.append("<BROWSE>");

    	try {
    		// The injected connection is preferred, so several calls can share one database
    		// session.
    		conn = getConn();
            // fall back if conn was not set... make it locally
            if( conn == null ) conn = DriverManager.getConnection("jdbc:axiondb:browse:BROWSE_DATA/browsedb");
            

    		// Browse types map to tables: CS to CLASSIC_BROWSE, SB to a library-specific subject
    		// table, YR to BBOY_BROWSE, MG to MAP_GALLERY.
    		if("CS".equals(browseType)) {
    			set_tableName("CLASSIC_BROWSE");
    		} else if("SB".equals(browseType)){
    			if(library.equals("EBI"))
    				set_tableName("EBI_SUBJECT");
    			else if(library.equals("EBK"))
    				set_tableName("EBK_SUBJECT");
    		}  else if("YR".equals(browseType)){
    			set_tableName("BBOY_BROWSE");
    		}  else if("MG".equals(browseType)){
    			set_tableName("MAP_GALLERY");
    		} 
            
            System.out.println("tablename: "+get_tableName());
            
            // Stays -1 when no root topic matches the configured year. If several rows match, the
            // last one read wins.
            int currentYearID = -1;
            if("YR".equals(browseType) ) {
                stmt = conn.prepareStatement(get_queryCurrentYearParentID());
                rs = stmt.executeQuery();
                    
                while(rs.next()) {
                    currentYearID = rs.getInt(1);
                    System.out.println("Id for year "+getYear()+" is "+currentYearID);
                }
                rs.close();
                stmt.close();
            }  

      		// Root rows are those with PARENT_ID = 0. Each becomes an lv1 element, and its
      		// children start at level 2.
      		stmt = conn.prepareStatement(get_queryParent());
    		rs = stmt.executeQuery();
    		

    		while(rs.next()) {
    			level = "lv1";
    			parent_id = rs.getInt(1);
				url = rs.getString(2);
				topic = rs.getString(3);
    			children = rs.getInt(4);
    			// The current YR year and each MG root get full subtrees. For MG, the title sits
    			// inside the starting tag. Other root types get a starting tag, a title and a
    			// subtree.
    			if("YR".equals(browseType)  && parent_id == currentYearID){
    					xml.append(createStartingTag(browseType,level,url,parent_id)).append("\n");
    					xml.append(createTitleTag(topic)).append("\n");
    					xml.append(getTreeForParent(conn,parent_id,2,browseType)).append("\n");
    			}else if( "MG".equals(browseType)){
    				xml.append(createStartingTagforMG(browseType,level,url,parent_id,topic)).append("\n");
    				xml.append(getTreeForParent(conn,parent_id,2,browseType)).append("\n");	
    			} else if("YR".equals(browseType) || "MG".equals(browseType)){
    				String tempurl = "yir"+getYear()+".html";
    				xml.append(createYRNonCurrentYearStartingTag(browseType,level,tempurl,parent_id)).append("\n");
    				xml.append(createTitleTag(topic)).append("\n");
    				System.out.println("Ignore children for year "+parent_id);
    			} else {
					xml.append(createStartingTag(browseType,level,url,parent_id)).append("\n");
					xml.append(createTitleTag(topic)).append("\n");
				
					xml.append(getTreeForParent(conn,parent_id,2,browseType)).append("\n");	
    			}
				// Each root element is closed with the same lv1 name it was opened with.
				xml.append(createEndingTag(level)).append("\n");
			}
    	} catch (Exception e) {
    		e.printStackTrace();
    		throw new RuntimeException(e);
    	} finally {
    		try{
    			// Only a locally opened connection is closed. Close errors are ignored.
    			if(conn != getConn()) conn.close();
    			stmt.close();
    			rs.close();
    		} catch (Exception e){}
    	}
    	xml.append("</BROWSE>");
    	return xml.toString();
    }
	
    /**
     * Get the xml for each parent from the Database
     * @param conn - Connection to the Db.
     * @param parentId - Id of the parent.
     * @param nextLevel - Next level number.
     * @param browseType - type of browse tree. 
     * @return String - the xml of the subtree below the parent.
     */
    public String getTreeForParent(Connection conn, int parentId, int nextLevel, String browseType){
    	// Depth-first: each child row of parentId becomes an lv<nextLevel> element, and its own
    	// children are fetched at nextLevel + 1. For example, root id 5 at lv1 gives lv2 children,
    	// then lv3 grandchildren. Recursion stops when a query returns no rows, not by the
    	// CHILDREN column, so PARENT_ID links must form a tree.
    	StringBuffer returnXml = new StringBuffer();
    	System.out.println("Next Level: "+nextLevel);
    	PreparedStatement statement = null;
    	ResultSet rsChildren = null;
    	int id = 0;
    	String url = null;
    	String topic = null;
    	int children = 0;
    	String nodLevel = "lv"+nextLevel;
    	int level = nextLevel+1;
    	
    	try{
    		statement = conn.prepareStatement(get_queryForParent());
    		// The int id is bound as a long parameter.
    		statement.setLong(1, parentId);
    		rsChildren = statement.executeQuery();

    		while(rsChildren.next()) {
				id = rsChildren.getInt(1);
				url = rsChildren.getString(2);
				topic = rsChildren.getString(3);
				children = rsChildren.getInt(4);
				// MG tags carry their title inside; other types add a separate title element.
				if("MG".equals(browseType)){
					returnXml.append(createStartingTagforMG(browseType,nodLevel,url,id,topic)).append("\n");
				}else {				
				
					returnXml.append(createStartingTag(browseType,nodLevel,url,id)).append("\n");	
					returnXml.append(createTitleTag(topic)).append("\n");
				}
				// Recursion runs while this level's ResultSet is still open, so each depth holds
				// one open statement on the shared connection.
				returnXml.append(getTreeForParent(conn,id,level,browseType)).append("\n");	
				returnXml.append(createEndingTag(nodLevel)).append("\n");
    		}
        } catch(Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            // Statement and result set are closed per level even when a deeper level threw.
            try { if(rsChildren != null) rsChildren.close(); } catch (SQLException e) {}
            try { if(statement != null) statement.close(); } catch (SQLException e) {}
        }
        return returnXml.toString();
    }

    public String createStartingTag(String browseType, String level, String url, int id){
        
       // Only a real null counts as no content; the string "null" still gives true.
       String has_content = "true";
       if(null == url){
       		has_content = "false";
       }
       StringBuffer stag = new StringBuffer();
       int tocId = 0;
       int articleId=0;
       String title = null;
	   
	   stag.append("<").append(level);
	   // YR URLs carry both ids in the form ...=<article>#<toc>.toc. Other types read the toc id
	   // from the query string and look the article id up.
	   if("YR".equals(browseType)) {
		   tocId = getTocIdForYR(url);
		   articleId = getArticleIdForYR(url);
	   }else {
		   tocId = getTocIdFromUrl(url);
		   articleId = getArticleIdFromTocId(tocId);
	   }
	  
	   // With no usable URL the toc id is 0, so the row's own id stands in for it.
	   if(tocId == 0){   
	       tocId = id;
	   }
	   stag.append(" articleId=\"").append(articleId).append("\"");
	   stag.append(" tocId=\"").append(tocId).append("\"");  
	   // For YR, a zero article id leaves urlStr null, and StringBuffer writes the text "null".
	   // Other types get the URL rewritten to an ebcid article link.
	   if("YR".equals(browseType)) {
		      String urlStr=null;
		      if(articleId !=0){
		          urlStr = url;
		      }
		   stag.append(" url=\"").append(urlStr).append("\" ").append("has_content=\"").append(has_content).append("\" ").append(">");
	   }else{
		   stag.append(" url=\"").append(getAriticleIdentifierUrl(url)).append("\" ").append("has_content=\"").append(has_content).append("\" ").append(">");
	   }
       return stag.toString();
    }

	public String createStartingTagforMG(String browseType, String level, String url, int id,String titleStr){
	       String has_content = "true";
	       if(null == url){
	       		has_content = "false";
	       }
	       StringBuffer stag = new StringBuffer();
	       int tocId = 0;
	       int articleId=0;
	       // Title falls back to the row's topic whenever the summary lookup is skipped or fails.
	       String title = titleStr;
		   tocId = getTocIdFromUrl(url);
		   if(tocId == 0){   
		       tocId = id;
		   } else {
		   	// When a toc id exists, the title becomes a cut of the assembly summary HTML: from the
		   	// first "<img" up to the first "</a>". "&scale" is escaped and every ">" turns into
		   	// "/>", so <img src="a.gif"> becomes <img src="a.gif"/> and parses as XML.
		   	AssemblyIdentifier aid = new AssemblyIdentifier(tocId);
			SummaryIdentifier sid = new SummaryIdentifier(aid);
			AssemblySummaryHtmlContentFactory ascf = new AssemblySummaryHtmlContentFactory();
			try {
				HtmlElement htmlEl =(HtmlElement)ascf.getContentElement(sid);
				title = htmlEl.getAsString();
				int index1 = title.indexOf("<img");
				// Without "<img" the topic text is used, and the "</a>" cut and the replacements
				// are still applied to it.
				title = (index1 != -1) ? title.substring(index1) : titleStr;
				index1 = title.indexOf("</a>");
				if(index1 != -1){
					title = title.substring(0, index1);
				}		
				
				title= title.replaceAll("&scale", "&amp;scale");
				title= title.replaceAll(">", "/>");
			} catch (ContentFactoryException e) {
			  e.printStackTrace();
			}
		   }
           stag.append("<").append(level);
           stag.append(" tocId=\"").append(tocId).append("\"");  
           // The URL is written as stored, which is "null" when absent.
           stag.append(" url=\"").append(url).append("\" ").append("has_content=\"").append(has_content).append("\" ").append(">");
           // Title is emitted here, so callers of this method do not add createTitleTag.
           stag.append("<title>").append(title).append("</title>");         
           return stag.toString();
        }
	/**
	 * Creates the starting tag for a year other than the current one; such a node has no content.
	 * @param browseType - type of browse tree.
	 * @param level - the node level tag name.
	 * @param url - the url written into the tag.
	 * @param id - the node id, used as the toc id.
	 * @return String - the starting tag.
	 */
	public String createYRNonCurrentYearStartingTag(String browseType, String level, String url, int id) {
		String has_content = "false";
		int tocId=0;
	    int articleId=0;
	   
	    tocId = id;
	   	
	   StringBuffer stag = new StringBuffer();
	   stag.append("<").append(level);
	   stag.append(" articleId=\"").append(articleId).append("\"");
	   stag.append(" tocId=\"").append(tocId).append("\"");
	   stag.append(" url=\"").append(url).append("\" ").append("has_content=\"").append(has_content).append("\" ").append(">");
	   return stag.toString();
	}

    public String createTitleTag(String title){
        
       // Topic text goes in unescaped, so entity references in it resolve against the DOCTYPE's
       // entity declarations.
       String ttag ="<title>"+title+"</title>";
       return ttag;
    }
    
    public String createEndingTag(String level){
        return "</"+level+">";
    }
    
    public String getAriticleIdentifierUrl(String url){
	    // Null and the text "null" come back unchanged. The starting tag then writes them as
	    // "null".
	    if( "null".equals(url) || url == null ) {
	    	return url;
	    }
   	    String[] urlSplit = Url2CidConverter.splitOnQuestionMark(url);
        String aidStr = urlSplit[1].substring(urlSplit[1].indexOf("=")+1 ,urlSplit[1].length());          		
	    int tocId = getTocIdFromUrl(url);
	    
  	   	// Both ids derive from the toc parameter; the article id comes from the lookup, with a
  	   	// fallback on failure.
  	   	int articleId = getArticleIdFromUrl(url);
  	   	
   	    // With articleId 42 and tocId 17 this yields
   	    // "ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?articleId=42#17.toc".
   	    String parsedUrl = "ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?articleId="+articleId+"#"+tocId+".toc";
		return parsedUrl;
    }
    
    public int getTocIdFromUrl(String url){
   	    
   	    // Null and the literal "null" both map to 0, which callers read as "no toc id".
   	    if("null".equals(url) || url == null ) {
	    	return 0;
	    }
		// Turning "&amp;" into "?" makes the question-mark split also break at escaped parameter
		// separators. The value after the first "=" of the second segment is parsed; a non-numeric
		// value throws NumberFormatException.
		url = url.replaceAll("&amp;", "?");
	    String[] urlSplit = Url2CidConverter.splitOnQuestionMark(url);
         String tocStr = urlSplit[1].substring(urlSplit[1].indexOf("=")+1 ,urlSplit[1].length());          		
		int tocId = Integer.valueOf(tocStr).intValue();
         
	    return tocId ;
	}
	
	public int getArticleIdFromUrl(String url){
   	   int articleId =0;
   	   int tocId = getTocIdFromUrl(url);
	   if(tocId>0){
	       // Fallback used if the lookup throws. For example, toc 9000042 gives 42. A non-positive
	       // toc gives 0.
	       articleId = tocId- 9000000;
	       try {  
			  articleId = Lookups.instance().getArticleIdFromTocId(tocId);
	       } catch (SQLException e) {
			  e.printStackTrace();
	       }
	   }
	   return articleId;
	}
	
	public int getArticleIdForYR(String url){
	    if("null".equals(url) || url == null )
	    	return 0;
	    // Takes the text between the first "=" and the first "#". For example,
	    // "a.html?articleId=42#17.toc" gives 42. A URL without "#" makes substring throw.
	    int aidStart = url.indexOf("=")+1;
	    int aidEnd = url.indexOf("#");
	    
	 	String strAid = url.substring(aidStart,aidEnd); 
	 	 
		int articleId = Integer.valueOf(strAid).intValue();
		return articleId;
	}

    public int getTocIdForYR(String url){
   	   
   	   if("null".equals(url) || url == null ) 
   	   	return 0;
       url = url.replaceAll("&amp;", "?");
	   System.out.println("getTocIdForYR -->url: "+url);
	 	// Takes the text between the first "#" and ".toc". The same example URL gives 17.
	 	int tocStart = url.indexOf("#")+1;
	 	int tocEnd=url.indexOf(".toc");
	 	String strTocId = url.substring(tocStart,tocEnd);
	 	
	 	int tocId = Integer.valueOf(strTocId).intValue();
		System.out.println("toc id: "+tocId);
		return tocId;
	}

	public int getArticleIdFromTocId(int tocId){
	   int articleId =0;
	   // Non-positive toc ids skip the lookup and return 0.
	   if(tocId>0){
	       // fallback value, kept when the lookup fails
	       articleId = tocId- 9000000;
	       try {  
			  articleId = Lookups.instance().getArticleIdFromTocId(tocId);
	       } catch (SQLException e) {
			  e.printStackTrace();
	       }
	   }
	   return articleId;
	}
    
    /**
     * Read by getContentElement for the stylesheet parameter and by getXml when choosing the SB
     * table.
     */
    public void setLibrarySourceName( String library )
    {
        _library = library;
    }
    public String getLibrarySourceName() {
    	return _library;
    }
    

    public String get_tableName() {
    	return _tableName;
    }

    public void set_tableName(String name) {
    	_tableName = name;
    }


    public String get_queryParent() {
    	if(get_tableName() != null) {
    		// The table name is concatenated into the SQL. Its values come from set_tableName,
    		// which getXml calls with fixed names.
    		String query = "select ID, URL, TOPIC, CHILDREN from "+get_tableName()+" where  PARENT_ID = 0";
    		return query;
    	} else {
    		return SQL_GET_PARENT;
    	}
    }
    
    public String get_queryCurrentYearParentID() {
    	
    		if(get_tableName() != null) {
    		// The year goes into a quoted SQL literal, for example TOPIC = 'Year in Review: '
    		// followed by the configured year. Only the first column, ID, is read by getXml.
    		String query = "select ID from "+get_tableName()+" where  PARENT_ID = 0 and TOPIC = 'Year in Review: "+getYear()+"'";
            System.out.println("query: "+query); 
    		return query;
    	} else {
    		// Fallback used when no table is set; getXml reads only its first column, ID.
    		return "select ID, URL, TOPIC, CHILDREN from CLASSIC_BROWSE where  PARENT_ID = 0";
    	}
    	
    }

    public String get_queryForParent() {
    	if(get_tableName() != null) {
    		String query = "select ID, URL, TOPIC, CHILDREN from "+get_tableName()+" where  PARENT_ID = ?";
    		return query;
    	} else {
    		return SQL_GET_FOR_PARENT;
    	}
    }
	public Connection getConn() {
		return _conn;
	}
	public void setConn(Connection conn) {
		// Passing null throws NullPointerException here. The embedded fallback in getXml therefore
		// applies only while setConn has never been called.
		System.out.println("Setting conn: "+conn.toString());
		_conn = conn;
	}
	public String getYear() {
		return _year;
	}
	public void setYear(String year) {
		// Affects the next getXml call for YR: which root counts as current and which link the
		// other years get.
		System.out.println("Setting year: "+year);
		_year = year;
	}
}
