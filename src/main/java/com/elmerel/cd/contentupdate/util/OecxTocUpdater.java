/*
 * Appends INSERT statements for OECX_TOC rows to update.sql, taken from the same oecx database. It
 * works in two queries: first it collects the distinct article ids of the selected edit units from
 * OECX_EDIT_UNIT and joins them into a comma list, then it selects the TOC rows of those articles.
 * With no argument every edit unit counts; with an argument that matches no edit unit the writer
 * is closed and nothing is written.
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

public class OecxTocUpdater {
	
	public final static void main(String[] args) {
		
		try {
			
			String euIds = args.length > 0 ? args[0] : null;
			
			// Opened in append mode so the section inserts already written to update.sql by
			// OecxSectionUpdater are kept.
			OutputStream fout = new FileOutputStream ("update.sql", true);
		    OutputStream bout = new BufferedOutputStream (fout);
		    OutputStreamWriter out = new OutputStreamWriter(bout, "UTF8");
		    
			Class.forName("org.axiondb.jdbc.AxionDriver");
			Connection conn =DriverManager.getConnection("jdbc:axiondb:oecdb:./data/oecx");
			Statement st =conn.createStatement();
			
			int articleId=0;
			Clob clob;
			Reader read;
			StringBuffer query = null;
			if (args.length == 0) {
				// Even without arguments the TOC query is still limited to articles that appear in
				// OECX_EDIT_UNIT, unless that table has no rows.
				query = new StringBuffer("SELECT distinct article_id FROM OECX_EDIT_UNIT");
			} else {
				query = new StringBuffer("SELECT distinct article_id FROM OECX_EDIT_UNIT where edit_unit_id in (");
				query.append(euIds);
				query.append(")");
			}
			ResultSet results1 = st.executeQuery(query.toString());
			StringBuffer articleIds = new StringBuffer();
			while (results1.next()) {
				// Each id is followed by a comma, e.g. ids 7 and 9 give "7,9," which the next step
				// trims to "7,9".
				articleIds.append(results1.getInt("ARTICLE_ID"));
				articleIds.append(",");
			}
			String artIds = articleIds.toString();
			// drop the trailing comma, if any ids were found
			if (artIds.length() > 0) {
				artIds = artIds.substring(0,artIds.length() -1);
			}
			if (artIds.length() == 0 && args.length > 0) {
				// Edit unit ids were given but matched nothing: there is nothing to export.
				out.close();
				return;
			}
			StringBuffer tocQuery = null;
			// No article ids from an empty table means every TOC row is exported.
			if (artIds.length() == 0) {
				tocQuery = new StringBuffer("SELECT * FROM OECX_TOC");
			} else {				
				tocQuery = new StringBuffer("SELECT * FROM OECX_TOC where article_id in (");
				tocQuery.append(artIds);
				tocQuery.append(")");
			}
			ResultSet results =st.executeQuery(tocQuery.toString());
			
			String html =null;
			while (results.next()) {				
				try {				
					articleId = results.getInt("ARTICLE_ID");
					clob = results.getClob("HTML_CONTENT");
					
					// Reset per row so a null clob writes NULL instead of the previous row's HTML.
					html = null;
					if (clob != null) {
						read = clob.getCharacterStream();
						html = CommonUtils.consumeReader(read);
						html = CommonUtils.escapeSingleQuote(html);
					}
					
					StringBuffer strSql = new StringBuffer();
					strSql.append("INSERT INTO OECX_TOC (ARTICLE_ID, HTML_CONTENT)");
					strSql.append("values(");
					strSql.append(articleId);
					strSql.append(" , ");
					strSql.append(html == null ? "NULL" : "'" + html + "'");
					strSql.append(" );");
					
					
					out.write(strSql.toString());
					out.write("\n");	
					
				} catch (Exception ex) {
					// A failing row is reported and skipped; the export goes on.
					ex.printStackTrace();
				}
			}/*final end*/
		    out.flush();
		    out.close();
		    
		} catch (IOException e) {
			// Errors outside the row loop only print their message; the stack trace is not shown.
			System.out.println(e.getMessage());
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		} 
	}
}
