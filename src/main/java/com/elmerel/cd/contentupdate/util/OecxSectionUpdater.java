/*
 * Exports rows of the OECX_SECTION table from the local oecx database as SQL INSERT statements,
 * one per line, into update.sql in the working directory. An optional first argument limits the
 * export to a comma-separated list of edit unit ids; without it every row is exported. Each row's
 * HTML_CONTENT clob is read to a string, passed through CommonUtils, and written as a quoted
 * literal or as NULL.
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

public class OecxSectionUpdater {
	
	public final static void main(String[] args) {
		
		try {
			String euIds = args.length > 0 ? args[0] : null;
			System.out.println("Eu's GOT from args : "+euIds);
			
			// The file is opened without append, so it is emptied first; OecxTocUpdater appends to
			// the same file, so running this one before it keeps both sets of inserts.
			OutputStream fout = new FileOutputStream ("update.sql");
		    OutputStream bout = new BufferedOutputStream (fout);
		    OutputStreamWriter out = new OutputStreamWriter(bout, "UTF8");
		    
			Class.forName("org.axiondb.jdbc.AxionDriver");
			Connection conn =DriverManager.getConnection("jdbc:axiondb:oecdb:./data/oecx");
			Statement st =conn.createStatement();
			
			int euId=0, tockey=0, seqNbr=0;
			Clob clob;
			Reader read;
			StringBuffer query = null;
			if (args.length == 0) {
				query =  new StringBuffer("SELECT * FROM OECX_SECTION");
			} else {
				// args[0] is pasted into the IN list as given, e.g. "12,15" yields "where
				// edit_unit_id in (12,15)".
				query =  new StringBuffer("SELECT * FROM OECX_SECTION  where edit_unit_id in (");
				query.append(euIds);
				query.append(")");
			}
			System.out.println("Query Used "+query.toString());
			ResultSet results =st.executeQuery(query.toString());
			String html =null;
			while (results.next()) {				
				// A failing row is printed and skipped so the rest of the export still runs.
				try {
					euId = results.getInt("EDIT_UNIT_ID");
					tockey = results.getInt("TOCKEY");
					seqNbr = results.getInt("SECTION_SEQ_NBR");
					clob = results.getClob("HTML_CONTENT");
					System.out.println("eu: "+euId);			
					html = clob == null ? null : CommonUtils.consumeReader(clob.getCharacterStream());
					html = CommonUtils.escapeSingleQuote(html);
					
					
					StringBuffer strSql = new StringBuffer();
					strSql.append("INSERT INTO OECX_SECTION (EDIT_UNIT_ID,TOCKEY, SECTION_SEQ_NBR, HTML_CONTENT)");
					strSql.append("values(");
					strSql.append(euId);
					strSql.append(" , ");
					strSql.append(tockey);
					strSql.append(" , ");
					strSql.append(seqNbr);
					strSql.append(" , ");
					// A null clob gives a SQL NULL rather than an empty string.
					strSql.append(html == null ? "NULL" : "'" + html + "'");
					strSql.append(" );");
					
					out.write(strSql.toString());
					out.write("\n");	
					System.out.println("Writing : "+strSql.toString());
			
				} catch (Exception ex) {
					System.out.println(ex.getMessage());
					ex.printStackTrace();
				}
			}/*final end*/
		    out.flush();
		    out.close();
		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		} 
		
		catch (Exception ex) {
			System.out.println(ex.getMessage());
			ex.printStackTrace();
		} 
	}		
}
