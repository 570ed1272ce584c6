/*
 * Exports the BCD_SEARCH_RESULT table of the separate searchdb database as INSERT statements
 * appended to update_search.sql. The optional first argument is a comma-separated list of edit
 * unit ids pasted into an IN filter; without it all rows are taken. For each row the
 * SEARCH_CONTENT and GIST_CONTENT clobs are read to strings, passed through CommonUtils, and
 * written as quoted literals or NULL, one statement per line.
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

public class SearchdbUpdater {

	public final static void main(String[] args) {

		// Declared outside the try so the finally block can close whatever was opened before a
		// failure.
		OutputStreamWriter out = null;
		Connection conn = null;
		Statement st = null;
		ResultSet results = null;
		try {
			String euIds = args.length > 0 ? args[0] : null;

			// Append mode means repeated runs add to the file rather than replace it.
			OutputStream fout = new FileOutputStream("update_search.sql", true);
			OutputStream bout = new BufferedOutputStream(fout);
			out = new OutputStreamWriter(bout, "UTF8");

			Class.forName("org.axiondb.jdbc.AxionDriver");
			conn = DriverManager.getConnection("jdbc:axiondb:searchdb:./data/searchdb");
			st = conn.createStatement();

			int euId = 0, tockey = 0;
			String searchContent = null;
			String gistContent = null;

			Clob clob;
			Reader read;
			StringBuffer query = null;
			if (args.length == 0) {
				query = new StringBuffer("SELECT * FROM BCD_SEARCH_RESULT ");
			} else {
				query = new StringBuffer("SELECT * FROM BCD_SEARCH_RESULT where edit_unit_id in (");
				query.append(euIds);
				query.append(")");
			}
			results = st.executeQuery(query.toString());
			
			while (results.next()) {
				// A failing row is printed and skipped; earlier rows stay in the output.
				try {
					euId = results.getInt("EDIT_UNIT_ID");
					tockey = results.getInt("TOCKEY");
					clob = results.getClob("SEARCH_CONTENT");
					System.out.println("eu: " + euId);
					searchContent = clob == null ? null : CommonUtils.consumeReader(clob.getCharacterStream());
					searchContent = CommonUtils.escapeSingleQuote(searchContent);
					clob = null;
					clob = results.getClob("GIST_CONTENT");
					read = null;
					gistContent = clob == null ? null : CommonUtils.consumeReader(clob.getCharacterStream());
					gistContent = CommonUtils.escapeSingleQuote(gistContent);

					StringBuffer strSql = new StringBuffer();
					strSql.append("INSERT INTO BCD_SEARCH_RESULT (EDIT_UNIT_ID,TOCKEY, SEARCH_CONTENT, GIST_CONTENT)");
					strSql.append(" values (");
					strSql.append(euId);
					strSql.append(" , ");
					strSql.append(tockey);
					strSql.append(" , ");
					strSql.append(searchContent == null ? "NULL" : "'" + searchContent + "'");
					strSql.append(", ");
					// The gist value follows the search value, matching the column order in the
					// INSERT list above.
					strSql.append(gistContent == null ? "NULL" : "'" + gistContent + "'");
					strSql.append(" );");

					out.write(strSql.toString());
					out.write("\n");
				} catch (Exception ex) {
					ex.printStackTrace();
					System.out.println(ex.getMessage());
				}
			}
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		}

		catch (Exception ex) {
			ex.printStackTrace();
			System.out.println(ex.getMessage());
		} finally {
			// Closes in reverse order of opening, each in its own try so one failing close does
			// not stop the rest; closing the writer again after the normal close has no effect.
			try { if (results != null) results.close(); } catch (Exception e) { }
			try { if (st != null) st.close(); } catch (Exception e) { }
			try { if (conn != null) conn.close(); } catch (Exception e) { }
			try { if (out != null) out.close(); } catch (Exception e) { }
		}
	}/* Main end */
}
