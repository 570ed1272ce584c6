/*
 * Builds an HTML browse page from the tree of rows in the classic_browse table. getContentElement
 * sets the classic browse stylesheet, then calls getXml, which reads the root rows over one JDBC
 * connection and walks each subtree through the recursive getTreeForParent, so depth in the table
 * becomes nested lvN elements. Each node is written by createStartingTag, createTitleTag and
 * createEndingTag, and the starting tag resolves toc and article ids from the row's URL through
 * getTocIdFromUrl and the Lookups service. The XML, prefixed with a DOCTYPE header, is wrapped in
 * an XmlElement and transformed with the library name held in instance state.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;
import com.elmerel.oec2.identifier.BrowseClassicIndexIdentifier;
import com.elmerel.oec2.sql.Lookups;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;

public class ClassicBrowseHtmlContentFactory extends BaseHtmlContentFactory {
    /**
     * Goes in front of the generated BROWSE element so that references to these two entities in
     * the generated text can be parsed during the transform.
     */
    private static final String XML_HEADER =
            "<?xml version=\"1.0\"?>\n" +
            "<!DOCTYPE BROWSE [\n" +
            "<!ENTITY aacute \"&#x00e1;\">\n" +
            "<!ENTITY eacute \"&#x00e9;\">\n" +
            "]>\n";
    private static final Category _log = Category.getInstance(ClassicBrowseHtmlContentFactory.class);
    /**
     * Stays null until setLibrarySourceName is called, and is passed to the stylesheet as the
     * "library" parameter.
     */
    private String _library = null;

    public boolean accept(ContentIdentifier cid) {
        return cid instanceof BrowseClassicIndexIdentifier;
    }

    public ContentElement getContentElement(ContentIdentifier cid)
                            throws ContentFactoryException {
        // The path is instance state set on every call before transform runs, so each request gets
        // this stylesheet whatever an earlier call left.
        if (cid instanceof BrowseClassicIndexIdentifier){
            System.out.println("set xsl path: xsl/cd/ClassicBrowse.xsl ");
            this.setXslPath("xsl/cd/ClassicBrowse.xsl");
        }
        HtmlElement html = null;
        try {
            // Callers are expected to pass only identifiers that accept approves; any other type
            // fails this cast with an unchecked ClassCastException, which the catch below does not
            // wrap.
            BrowseClassicIndexIdentifier bcid = (BrowseClassicIndexIdentifier)cid;
            StringBuffer xmlBuffer = new StringBuffer();
            xmlBuffer.append(XML_HEADER);
            String xml;
            try {
                xml = this.getXml();
            } catch (RuntimeException re) {
                throw new ContentFactoryException("Loading browse nodes failed", re);
            }
            xmlBuffer.append(xml);
            _log.debug("transforming xml");
            System.out.println("Classic XML: " + xml);
            Map param =  new HashMap();
            param.put("library", getLibrarySourceName());
            // The stylesheet receives the four-letter string "null" here, not a null reference.
            param.put("url", "null");
            XmlElement xe = new XmlElement(bcid, xmlBuffer.toString());
            html = transform(xe, bcid, param);
            // The guard keeps the full HTML string from being built when debug logging is off.
            if (_log.isDebugEnabled()){
                _log.debug("xml transformed");
                _log.debug("result: " + html.getAsString());
            }
            return html;

        }catch(IOException ioe) {
            _log.error("io exception during transform xml", ioe);
            throw new ContentFactoryException("IO exception during transform for article", ioe);
       }

    }

    /**
     * Root rows have PARENT_ID = 0 and become lv1 elements, and each one's subtree starts at level
     * 2. Database errors are printed and rethrown unchecked.
     */
    public String getXml(){
        int    parent_id = 0;
        String url       = null;
        String topic     = null;
        int    children  = 0;
        String level     = null;

        Connection conn   = null;
        Statement stmt    = null;
        ResultSet rs      = null;

        StringBuffer xml  = new StringBuffer();

        xml.append("<BROWSE>");

        try {
            // Opens a new connection to the embedded Axion database on each call, and the same
            // connection is handed to every recursive getTreeForParent call, so the whole tree is
            // read over it.
            conn = DriverManager.getConnection("jdbc:axiondb:browse:BROWSE_DATA/browsedb");

            stmt = conn.createStatement();
            rs   = stmt.executeQuery("select ID, URL, TOPIC, CHILDREN from classic_browse where  PARENT_ID = 0");

            while (rs.next()){
                level     = "lv1";
                parent_id = rs.getInt(1);
                url       = rs.getString(2);
                topic     = rs.getString(3);
                children  = rs.getInt(4);

                // The order is start tag, title, children, end tag, which nests children inside
                // their parent, e.g. root ID 5 with child ID 7 gives <lv1
                // ...><title>..</title><lv2 ...>..</lv2></lv1>.
                xml.append(createStartingTag(level, url, parent_id)).append("\n");
                xml.append(createTitleTag(topic)).append("\n");
                xml.append(getTreeForParent(conn, parent_id, 2)).append("\n");
                xml.append(createEndingTag(level)).append("\n");
            }
        }
        catch(Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        finally{
            try{
                // Exceptions from closing are swallowed, so they never mask the result or an
                // earlier failure.
                conn.close();
                stmt.close();
                rs.close();
            }
            catch(Exception e){}
        }
        xml.append("</BROWSE>");

        return xml.toString();
    }


    /**
     * Returns the XML for every descendant of parentId, tagging direct children "lv"+nextLevel and
     * recursing with nextLevel+1, one query per node. A node with no child rows yields an empty
     * string, so leaves add only a blank line.
     */
    public String getTreeForParent(Connection conn, int parentId, int nextLevel) {
        StringBuffer returnXml = new StringBuffer();
        PreparedStatement statement = null;
        ResultSet rsChildren       = null;

        int id           = 0;
        String url       = null;
        String topic     = null;
        int    children  = 0;

        String nodLevel   = ("lv" + nextLevel);
        int level         = nextLevel + 1;


        try {
            statement = conn.prepareStatement("select ID, URL, TOPIC, CHILDREN from classic_browse where  PARENT_ID = ?");
            // The int id is widened to long for the bind.
            statement.setLong(1, parentId);

            rsChildren = statement.executeQuery();

            while (rsChildren.next()) {
                 id   = rsChildren.getInt(1);
                 url   = rsChildren.getString(2);
                 topic  = rsChildren.getString(3);
                 children = rsChildren.getInt(4);

                 returnXml.append(createStartingTag(nodLevel, url, id)).append("\n");
                 returnXml.append(createTitleTag(topic)).append("\n");
                 returnXml.append(getTreeForParent(conn, id, level)).append("\n");
                 returnXml.append(createEndingTag(nodLevel)).append("\n");
            }
        }catch(Exception e){ e.printStackTrace(); throw new RuntimeException(e); }
        finally{
            // Only this call's result set and statement are closed, and the connection stays open
            // because the caller owns it and keeps using it.
            try{
                if (rsChildren != null) rsChildren.close();
            }
            catch(SQLException e){}
            try{
                if (statement != null) statement.close();
            }
            catch(SQLException e){}
        }

        return returnXml.toString();
    }

    /**
     * has_content is "false" only for a null url. Example: url "toc?tocId=26612" with id 41 gives
     * tocId 26612 and the looked-up article id, while a null url with id 41 gives tocId 41,
     * articleId 0 and url="null".
     */
    public String createStartingTag(String level, String url, int id){
        String has_content = "true";
        if (null == url){
            has_content="false";
        }
        StringBuffer stag = new StringBuffer();

        stag.append("<").append(level);
        int tocId = getTocIdFromUrl(url);
        // The article id is computed before the row-id fallback below, so that fallback never
        // feeds the lookup and a URL without a toc id always gives articleId 0.
        int articleId = getArticleIdFromTocId(tocId);
        if (tocId == 0){
          // no toc id in the url: fall back to the row id
          tocId = id;
        }

        stag.append(" articleId=\"").append(articleId).append("\"");
        stag.append(" tocId=\"").append(tocId).append("\"");
        stag.append(" url=\"").append(getAriticleIdentifierUrl(url)).append("\" ")
            .append("has_content=\"").append(has_content).append("\" ")
            .append(">");
        return stag.toString();
    }

    public String createTitleTag(String title){
        // The title is inserted as given, and a null topic comes out as <title>null</title>
        // because StringBuffer appends "null".
        String ttag = new StringBuffer().append("<title>").append(title).append("</title>").toString();
        return ttag;
    }
    public String createEndingTag(String level){
        return new StringBuffer().append("</").append(level).append(">").toString();
    }

    /**
     * Passes null and "null" through unchanged. Example: "toc?tocId=26612" becomes
     * "ebcid:...ArticleIdentifier?articleId=<looked-up id>&amp;tocId=26612". The ampersand is
     * escaped because the result is placed in an XML attribute.
     */
    public String getAriticleIdentifierUrl(String url){
        if ("null".equals(url) || url==null){
          return url;
        }
        // The url needs a '?', and index 1 is the query part after it.
        String[] urlSplit = Url2CidConverter.splitOnQuestionMark(url);
        String parsedTocId = urlSplit[1].substring(urlSplit[1].indexOf("=") + 1, urlSplit[1].length());
        // Both ids are taken again from the whole url, so the tocId in the result is the parsed
        // number.
        int tocId = getTocIdFromUrl(url);
        int articleId = getArticleIdFromUrl(url);
        String parsedUrl = new StringBuffer("ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?articleId=").append(articleId)
                                               .append("&amp;tocId=").append(tocId).toString();

        return parsedUrl;
    }

    // 'url' holds a link of the form toc?tocId=26612
    public int getTocIdFromUrl(String url){
        if ("null".equals(url) || url==null){
          return 0;
        }
        String[] urlSplit = Url2CidConverter.splitOnQuestionMark(url);
        // Everything after the first '=' in the query is taken, so "toc?tocId=26612" gives 26612,
        // and a remainder that is not numeric makes Integer.valueOf throw NumberFormatException.
        String tocStr = urlSplit[1].substring(urlSplit[1].indexOf("=") + 1, urlSplit[1].length());
        int tocId = Integer.valueOf(tocStr).intValue();
        return tocId;
    }

    /**
     * Returns 0 for a null or "null" url or a toc id of zero or less. Otherwise it returns the
     * Lookups result, or tocId minus 9000000 when the lookup throws SQLException, which is printed
     * and not rethrown, e.g. 9026612 falls back to 26612.
     */
    public int getArticleIdFromUrl(String url){
       int articleId = 0;
       int tocId = this.getTocIdFromUrl(url);
       if (tocId > 0){
           // used if the lookup fails
           articleId = tocId - 9000000;
           try{
               articleId = Lookups.instance().getArticleIdFromTocId(tocId);
           }
           catch(SQLException e){e.printStackTrace();}
       }
       return articleId;
    }
    /**
     * Same logic as getArticleIdFromUrl but for an id that is already parsed, and this is the
     * variant createStartingTag uses.
     */
    public int getArticleIdFromTocId(int tocId){
        int articleId = 0;
        if (tocId > 0){
            // used if the lookup fails
            articleId = tocId - 9000000;
            try{
                articleId = Lookups.instance().getArticleIdFromTocId(tocId);
            }
            catch(SQLException e){e.printStackTrace();}
        }
        return articleId;
    }

    /**
     * Must be called before getContentElement, or the stylesheet's library parameter is null.
     */
    public void setLibrarySourceName(String library){
        this._library = library;
    }
    public String getLibrarySourceName(){
        return this._library;
    }

    private static final String SQL_GET_FOR_PARENT= "select ID, URL, TOPIC, CHILDREN from classic_browse where  PARENT_ID = ?";
    private static final String SQL_GET_PARENT= "select ID, URL, TOPIC, CHILDREN from classic_browse where  PARENT_ID = 0";

}
