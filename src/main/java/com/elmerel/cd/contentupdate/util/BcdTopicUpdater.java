/*
 * Exports BCD_TOPIC rows from the Axion database at ./data/oecx as INSERT statements, appended in
 * UTF-8 to update.sql. An optional first argument holds comma-separated edit unit ids. These ids
 * select distinct article ids from OECX_EDIT_UNIT, and those article ids then limit the BCD_TOPIC
 * query. Each topic row's CONTENT CLOB is read as text and escaped, and one statement line is
 * written per row. A failing row is logged and skipped, while any other failure is logged and ends
 * the run.
 */
package com.elmerel.cd.contentupdate.util;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class BcdTopicUpdater {

	public BcdTopicUpdater() {
		super();
	}
	
	public static final void main(String args[]){
		OutputStreamWriter out = null;
		
		try{

			String euIds = args.length > 0 ? args[0] : null;
	        // The true flag opens update.sql in append mode, so each run adds to what earlier runs
	        // or the other oecx exporters left in the file.
	        OutputStream fout= new FileOutputStream("update.sql",true);
	        OutputStream bout= new BufferedOutputStream(fout);
	        out = new OutputStreamWriter(bout, "UTF8");
	        
	        Class.forName("org.axiondb.jdbc.AxionDriver");
	        String url = "jdbc:axiondb:oecdb:./data/oecx";
	      	Connection conn = DriverManager.getConnection(url);
	      	
	    	//Create Statement object 
	      	Statement st = conn.createStatement();
	      	
            // Executing the query
        	int articleId=0;
        	String type = null;
        	String html = null;
        	
        	StringBuffer query = null;
        	String[] euIdList = null;
        	// One placeholder is added per id so the IN list lines up with the parameters bound
        	// below; the argument "5, 7" makes the query end in "in (?,?)".
        	if(args.length==0){
        		query=new StringBuffer("SELECT distinct article_id FROM OECX_EDIT_UNIT");
        	}else {
        		euIdList = euIds.split(",");
        		query=new StringBuffer("SELECT distinct article_id FROM OECX_EDIT_UNIT where edit_unit_id in (");
        		for(int i=0;i<euIdList.length;i++){
        			if(i>0){
        				query.append(",");
        			}
        			query.append("?");
        		}
        		query.append(")");
        	}
        	ResultSet results1 = null;
        	if(euIdList==null){
        		results1 =  st.executeQuery(query.toString());
        	}else{
        		PreparedStatement euStmt = conn.prepareStatement(query.toString());
        		for(int i=0;i<euIdList.length;i++){
        			// Parameters are 1-based, so id i is bound at index i+1, and trim removes
        			// spaces such as the one in " 7". A non-numeric id throws
        			// NumberFormatException, which the outer catch logs before any row is written.
        			euStmt.setInt(i+1, Integer.parseInt(euIdList[i].trim()));
        		}
        		results1 = euStmt.executeQuery();
        	}
        	StringBuffer articleIds = new StringBuffer();
        	while (results1.next()){
        		// Article ids 3 and 9 build "3,9," here, and the next step cuts this to "3,9" for
        		// the IN list below.
        		articleIds.append(results1.getInt("ARTICLE_ID"));
        		articleIds.append(",");
        	}
        	String artIds = articleIds.toString();
        	// drop the trailing comma
        	if(artIds.length()>0){
        		artIds = artIds.substring(0,artIds.length()-1);
        	}
        	
        	// When ids were given but no article matched, nothing is exported. The return still
        	// runs the finally block, which closes the writer.
        	if(artIds.length()==0 && euIdList!=null){
        		return;
        	}
        	StringBuffer bcdTopicQuery = null;
        	// With no arguments every BCD_TOPIC row is exported.
        	if(artIds.length()==0){
        		bcdTopicQuery=new StringBuffer("SELECT * FROM BCD_TOPIC");
        	}else{
        		bcdTopicQuery=new StringBuffer("SELECT * FROM BCD_TOPIC where article_id in (");
    			bcdTopicQuery.append(artIds);
    			bcdTopicQuery.append(")");
        	}
        	
        	ResultSet results = st.executeQuery(bcdTopicQuery.toString());
	        
	        while (results.next()){
	           // Because each row has its own try, a row that fails is printed and skipped while
	           // the loop moves on.
	           try{
	        	 articleId = results.getInt("ARTICLE_ID");
	         	 type = results.getString("TYPE");
	         	 Clob clob = results.getClob("CONTENT");
	         	 
	         	System.out.println( "\n" + articleId); 
	         	html = clob == null ? null : CommonUtils.consumeReader(clob.getCharacterStream());
	         	html = CommonUtils.escapeSingleQuote(html);
	        	 
	         	 StringBuffer  strSql = new StringBuffer();   	
	         	 strSql.append("INSERT INTO BCD_TOPIC (ARTICLE_ID, TYPE, CONTENT)");
	         	 strSql.append(" values (");
	         	 strSql.append(articleId); 
	         	 
	         	 // Appending a null String writes the word null, which SQL reads as NULL. A
	         	 // missing TYPE therefore gives "values (12,null, ", while "faq" gives "values (12
	         	 // , 'faq', ".
	         	 if(type==null){
	         		strSql.append(","); 
	         		strSql.append(type); 
	         		strSql.append(", "); 
	         	 }else{
	         		strSql.append(" , '"); 
	         		strSql.append(CommonUtils.escapeSingleQuote(type)); 
	         		strSql.append("', "); 
	         	 }
	        	
	         	 // A null CONTENT is written as the unquoted keyword NULL; any other content goes
	         	 // inside single quotes after being escaped above.
	         	 strSql.append(html == null ? "NULL" : "'" + html + "'"); 
	         	 strSql.append(" );");
	         	 
	         	 out.write( strSql.toString() );
	         	 out.write( "\n" );
	         	 
	           }catch(Exception ex){
	        	  ex.printStackTrace();
	         	  System.out.println(ex.getMessage());
	           }
	        }
	        out.flush();
	        out.close();
		}
		catch (IOException  e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		}
		catch (Exception ex) {
			ex.printStackTrace();
			System.out.println(ex.getMessage());
		}
		finally {
			// This also closes the writer after the early return or an exception, so text buffered
			// so far is written to the file.
			if(out!=null){
				try{
					out.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
	}

}
