/*
 * Exports the OECX_AUTHOR_INFO rows of the Axion database at ./data/oecx as INSERT statements,
 * appended in UTF-8 to update.sql. Each row's HTML_CONTENT CLOB is read through its character
 * stream, escaped and quoted, or written as NULL when the CLOB is null. Row failures are logged
 * and skipped. The finally block flushes and closes the writer even when the query fails.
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
import java.sql.ResultSet;
import java.sql.Statement;

public class OecxAuthorUpdater {

	public OecxAuthorUpdater() {
		super();
	}
	
	public static final void main(String args[]){
		try{

	        // Append mode adds to update.sql, which the other oecx exporters also write.
	        OutputStream fout= new FileOutputStream("update.sql",true);
	        OutputStream bout= new BufferedOutputStream(fout);
	        OutputStreamWriter out = new OutputStreamWriter(bout, "UTF8");
	        try {
	        
	        Class.forName("org.axiondb.jdbc.AxionDriver");
	        String url = "jdbc:axiondb:oecdb:./data/oecx";
	      	Connection conn = DriverManager.getConnection(url);
	      	
	    	//Create Statement object 
	      	Statement st = conn.createStatement();
	      	
            // Executing the query
        	int authId = 0;
        	String html = null;
        	
        	ResultSet results = st.executeQuery("SELECT * FROM OECX_AUTHOR_INFO");
	        while (results.next()){
	           try{
	        	 authId = results.getInt("AUTH_ID");
	     		 Clob clob = results.getClob("HTML_CONTENT");
	            	
	            System.out.println( "\n" + authId); 
	           	// html is reset for every row so that an author with a null CLOB gets NULL rather
	           	// than the previous author's HTML.
	           	html = null;
	           	if (clob != null) {
	           		Reader read = clob.getCharacterStream();
	           		html = CommonUtils.consumeReader(read);
	           		html = CommonUtils.escapeSingleQuote(html);
	           	}
	       	
	         	StringBuffer  strSql = new StringBuffer();   	
	         	strSql.append("INSERT INTO OECX_AUTHOR_INFO (AUTH_ID, HTML_CONTENT)");
	         	strSql.append(" values (");
	         	
	         	strSql.append(authId); 
	         	strSql.append(", "); 
	         	
	         	strSql.append(html == null ? "NULL" : "'" + html + "'"); 
	         	strSql.append(" );");
	         	
	         	out.write( strSql.toString() );
	         	out.write( "\n" );
	           
	           }catch(Exception ex){
	        	  ex.printStackTrace();
	         	  System.out.println(ex.getMessage());
	           }
	        }
	        } finally {
	        	out.flush();
	        	out.close();
	        }
		}
		catch (IOException  e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		}
		catch (Exception ex) {
			ex.printStackTrace();
			System.out.println(ex.getMessage());
		}
	}

}
