/*
 * Exports every row of the OECX_EDIT_UNIT table in the local Axion oecx database as a UTF-8 file
 * of INSERT statements, one per line. Each row's HTML clob is read in full through
 * CommonUtils.consumeReader and has its single quotes escaped before the statement is built. The
 * output is appended to update.sql, so these inserts are kept only if the section updater, which
 * recreates that file, runs first.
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

public class OecxUpdater {

	/**
	 * Ignores its arguments and always exports every edit unit.
	 */
	public static final void main(String[] args) {
		// These are declared outside the try so the finally block can close whatever was opened,
		// even when a later step throws.
		OutputStreamWriter out = null;
		Connection conn = null;
		Statement st = null;
		ResultSet results = null;
		try {
			// Appends to update.sql rather than replacing it.
			OutputStream fout = new FileOutputStream("update.sql", true);
			OutputStream bout = new BufferedOutputStream(fout);
			out = new OutputStreamWriter(bout, "UTF8");

			Class.forName("org.axiondb.jdbc.AxionDriver");
			conn = DriverManager.getConnection("jdbc:axiondb:oecdb:./data/oecx");
			st = conn.createStatement();

			int euId = 0, articleId = 0, seqNbr = 0;
			String type = null;
			Clob clob;
			Reader read;
			String html = null;
			results = st.executeQuery("SELECT * FROM OECX_EDIT_UNIT ");
			
			while (results.next()) {
				// A failing row is reported and skipped; the loop goes on.
				try {
					euId = results.getInt("EDIT_UNIT_ID");
					articleId = results.getInt("ARTICLE_ID");
					seqNbr = results.getInt("SEQ_NBR");
					type = results.getString("TYPE");
					clob = results.getClob("HTML_CONTENT");
					System.out.println("eu: " + euId);
					html = clob == null ? null : CommonUtils.consumeReader(clob.getCharacterStream());
					// HTML is placed in a single-quoted literal, hence the escaping.
					html = CommonUtils.escapeSingleQuote(html);
					StringBuffer strSql = new StringBuffer();
					// Column order here must match the value order appended below: id, article,
					// sequence, type, HTML.
					strSql.append("INSERT INTO OECX_EDIT_UNIT (EDIT_UNIT_ID,ARTICLE_ID, SEQ_NBR, TYPE, HTML_CONTENT)");
					strSql.append(" values (");
					strSql.append(euId);
					strSql.append(" , ");
					strSql.append(articleId);
					strSql.append(" , ");
					strSql.append(seqNbr);
					strSql.append(" , ");
					// A null TYPE is written as the SQL keyword NULL rather than as the text
					// 'null'; a type of Q becomes 'Q'.
					strSql.append(type == null ? "NULL" : "'" + type + "'");
					strSql.append(", ");
					strSql.append(html == null ? "NULL" : "'" + html + "'");
					strSql.append(" );");

					out.write(strSql.toString());
					out.write("\n");
				} catch (Exception ex) {
					ex.printStackTrace();
					System.out.println(ex.getMessage());
				}
			}
			// The finally block closes out again, but closing an already closed writer has no
			// effect.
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
			// Resources are closed in reverse order of opening, and each close has its own try, so
			// one failure does not stop the others.
			try { if (results != null) results.close(); } catch (Exception e) { e.printStackTrace(); }
			try { if (st != null) st.close(); } catch (Exception e) { e.printStackTrace(); }
			try { if (conn != null) conn.close(); } catch (Exception e) { e.printStackTrace(); }
			try { if (out != null) out.close(); } catch (Exception e) { e.printStackTrace(); }
		}
	}/* Main end */
}
