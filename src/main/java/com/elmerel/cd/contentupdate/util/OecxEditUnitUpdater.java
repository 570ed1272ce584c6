/*
 * Exports OECX_EDIT_UNIT rows from the Axion database at ./data/oecx as INSERT statements,
 * appended in UTF-8 to update.sql. An optional comma-separated list of edit unit ids in the first
 * argument limits the rows; without it every row is selected. The main query reads the scalar
 * columns. For each row, a second prepared statement fetches that unit's html_content CLOB by id,
 * so the two statements run interleaved on one connection. A row whose read or write fails is
 * logged and skipped.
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

public class OecxEditUnitUpdater {

	public OecxEditUnitUpdater() {
		super();
	}
	
	public static final void main(String args[]){
		
		try{
			String editUnitIds = args.length > 0 ? args[0] : null;
	        OutputStream fout= new FileOutputStream("update.sql",true);
	        OutputStream bout= new BufferedOutputStream(fout);
	        OutputStreamWriter out = new OutputStreamWriter(bout, "UTF8");
	        
	        Class.forName("org.axiondb.jdbc.AxionDriver");
	        String url = "jdbc:axiondb:oecdb:./data/oecx";
	      	Connection conn = DriverManager.getConnection(url);
	      	
	    	//Create Statement object 
	      	Statement st = conn.createStatement();
	      	
            // Executing the query
        	int euId = 0;
        	int articleId = 0;
        	int seqNbr = 0;
        	String type = null;
        	String html = null;
        	
        	StringBuffer query = null;
        	String[] euIdList = null;
        	// With no argument every edit unit is selected. Otherwise one ? is added per id, so
        	// "4,8" gives "in (?,?)".
        	if(args.length==0)
        		query=new StringBuffer("SELECT edit_unit_id, article_id, seq_nbr,type FROM OECX_EDIT_UNIT ");
        	else {
        		euIdList = editUnitIds.split(",");
        		query=new StringBuffer("SELECT edit_unit_id, article_id, seq_nbr, type FROM OECX_EDIT_UNIT where edit_unit_id in (");
        		for(int i=0;i<euIdList.length;i++){
        			if(i>0){
        				query.append(",");
        			}
        			query.append("?");
        		}
        		query.append(")");
        	}
        	
        	ResultSet results = null;
        	if(euIdList==null){
        		results =  st.executeQuery(query.toString());
        	}else{
        		PreparedStatement euStmt = conn.prepareStatement(query.toString());
        		for(int i=0;i<euIdList.length;i++){
        			// Parameters are 1-based and trim allows spaces after commas. A non-numeric id
        			// throws NumberFormatException into the outer catch before any row is written.
        			euStmt.setInt(i+1, Integer.parseInt(euIdList[i].trim()));
        		}
        		results = euStmt.executeQuery();
        	}
        	System.out.println("Main Query : " + query.toString()); 
        	// This statement is prepared once and reused for every row, with only the id parameter
        	// changed.
        	PreparedStatement pstmt = conn.prepareStatement("select html_content from oecx_edit_unit where edit_unit_id = ?");
	        while (results.next()){
	           try{
	        	 euId = results.getInt("EDIT_UNIT_ID");
		         articleId = results.getInt("ARTICLE_ID");
		         seqNbr = results.getInt("SEQ_NBR");
		         type = results.getString("TYPE");
		         
		         System.out.println("eu: " + euId);
		         ResultSet rs = null;
		         // html starts as an empty string, so when the lookup finds no row the statement
		         // gets '' as content rather than NULL.
		         html = "";
		         
		         try {
			         pstmt.setInt(1,euId);
			         rs = pstmt.executeQuery();
			         // read the html content of the edit unit
		            while(rs.next()){

		            	Clob clob = rs.getClob("html_content");
		            	html = clob == null ? null : CommonUtils.escapeSingleQuote(CommonUtils.consumeReader(clob.getCharacterStream()));
		            }
		         }catch (Exception e) {
		            System.out.println("exception");
		            // The exception is rethrown so that, after the finally block runs, the per-row
		            // catch below logs it and skips the row.
		            throw e;
		         }finally {
		        	 // Clearing the parameter and closing the result set lets the same prepared
		        	 // statement serve the next row.
		        	 pstmt.clearParameters();
		            if (rs !=null) {
		           	 rs.close();
		            }
		         }
		         
	         	 StringBuffer  strSql = new StringBuffer();   	
	         	 strSql.append("INSERT INTO OECX_EDIT_UNIT (EDIT_UNIT_ID,ARTICLE_ID, SEQ_NBR, TYPE, HTML_CONTENT)");
	         	 strSql.append(" values (");
	         	 strSql.append(euId); 
	         	 strSql.append(" , "); 
	         	 strSql.append(articleId); 
	         	 
	         	 strSql.append(" , "); 
	         	 strSql.append(seqNbr); 
	         	 strSql.append(" , "); 
	         	 // A null TYPE is written as NULL; otherwise TYPE is escaped and quoted here,
	         	 // while html was already escaped when it was read.
	         	 strSql.append(type == null ? "NULL" : "'" + CommonUtils.escapeSingleQuote(type) + "'"); 
	         	 
	         	 strSql.append(", "); 
	         	 strSql.append(html == null ? "NULL" : "'" + html + "'"); 
	         	 strSql.append(");");
	         	 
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
	}

}
