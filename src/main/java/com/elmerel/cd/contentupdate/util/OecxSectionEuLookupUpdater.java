/*
 * Exports the OECX_SECTION_EU_LOOKUPS rows of the Axion database at ./data/oecx as INSERT
 * statements, appended in UTF-8 to update.sql. All four columns are read as integers and written
 * unquoted, in the same order as the column list. A row that fails is logged and skipped, and any
 * other failure is logged and ends the run.
 */
package com.elmerel.cd.contentupdate.util;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

public class OecxSectionEuLookupUpdater {

	public OecxSectionEuLookupUpdater() {
		super();
	}
	
	public static final void main(String args[]){
		try{
			
	        // Append mode keeps whatever earlier runs or the other oecx exporters wrote to
	        // update.sql.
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
        	int tockey = 0;
        	int lookupId = 0;
        	int type = 0;
        	
        	ResultSet results = st.executeQuery("SELECT * FROM OECX_SECTION_EU_LOOKUPS");
	        while (results.next()){
	           try{
	        	 // getInt returns 0 for an SQL NULL, so a null column is exported as 0.
	        	 euId = results.getInt("EDIT_UNIT_ID");
	         	 tockey = results.getInt("TOCKEY");
	         	 lookupId = results.getInt("LOOKUP_ID");
	         	 type = results.getInt("LOOKUP_TYPE");
	         	 
	         	System.out.println( "\n" + euId); 
	        	 
	         	 StringBuffer  strSql = new StringBuffer();   	
	         	 strSql.append("INSERT INTO OECX_SECTION_EU_LOOKUPS (EDIT_UNIT_ID, TOCKEY, LOOKUP_ID, LOOKUP_TYPE)");
	         	 strSql.append(" values (");
	         	 // For edit unit 10, tockey 20, lookup 30 and type 1, the line ends with "values
	         	 // (10, 20, 30, 1 );".
	         	 strSql.append(euId); 
	         	 strSql.append(", "); 
	         	 strSql.append(tockey); 
	         	 strSql.append(", ");
	         	 strSql.append(lookupId);
	         	 strSql.append(", ");
	         	 strSql.append(type);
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
	}

}
