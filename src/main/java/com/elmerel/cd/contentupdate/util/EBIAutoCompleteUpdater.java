/*
 * Exports the EBI autocomplete tables of the Axion database at ./data/autocomplete as INSERT
 * statements, appended in UTF-8 to update/sql/autocomplete/update.sql, the same file the EB
 * exporter appends to. Three queries run in turn on one Statement: EBI_AUTO_COMPLETE,
 * EBI_AUTO_COMPLETE_MAX_SEQ_NBR_INFO and EBI_AUTO_COMPLETE_SEQ_NBR_LOOKUP, with each row giving
 * one line. Null text columns are written as NULL, and the others are escaped and quoted. A
 * failing row is logged and skipped. The inner finally flushes and closes the writer whether the
 * queries finish or throw.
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

public class EBIAutoCompleteUpdater {

	public EBIAutoCompleteUpdater() {
		super();
	}

	public static final void main(String args[]) {

		try {

			OutputStream fout = new FileOutputStream(
					"update/sql/autocomplete/update.sql", true);
			OutputStream bout = new BufferedOutputStream(fout);
			// The writer is created before the inner try. If opening the file or the encoding
			// fails, control goes straight to the outer catch and there is no writer to close.
			OutputStreamWriter out = new OutputStreamWriter(bout, "UTF8");
			try {

			Class.forName("org.axiondb.jdbc.AxionDriver");
			String url = "jdbc:axiondb:oecdb:./data/autocomplete";
			Connection conn = DriverManager.getConnection(url);

			// Create Statement object
			Statement st = conn.createStatement();

			// Executing the query
			int articleId = 0;
			int euId = 0;
			byte articleType;
			String textTitle = null;
			String sortTitle = null;
			int seqNbr = 0;
			//get EBI_AUTO_COMPLETE data
			ResultSet results = st.executeQuery("SELECT * FROM EBI_AUTO_COMPLETE ");

			while (results.next()) {
				try {
					// getInt and getByte read an SQL NULL as 0, so a null numeric column is
					// exported as 0.
					articleId = results.getInt("ARTICLE_ID");
					euId = results.getInt("EDIT_UNIT_ID");
					articleType = results.getByte("ARTICLE_TYPE");
					textTitle = results.getString("TEXT_TITLE");
					sortTitle = results.getString("SORT_TITLE");
					seqNbr = results.getInt("SEQ_NBR");

					System.out.println("\n" + articleId);
					StringBuffer strSql = new StringBuffer();
					strSql
							.append("INSERT INTO EBI_AUTO_COMPLETE (ARTICLE_ID, EDIT_UNIT_ID, ARTICLE_TYPE, TEXT_TITLE, SORT_TITLE, SEQ_NBR)");
					strSql.append(" values (");
					strSql.append(articleId);
					strSql.append(" , ");
					strSql.append(euId);
					strSql.append(", ");
					strSql.append(articleType);
					strSql.append(", ");
					strSql.append(textTitle == null ? "NULL" : "'" + CommonUtils.escapeSingleQuote(textTitle) + "'");
					strSql.append(" , ");
					strSql.append(sortTitle == null ? "NULL" : "'" + CommonUtils.escapeSingleQuote(sortTitle) + "'");
					// There is no space after this comma, for example "'b' ,7);", which SQL parses
					// the same way as the other separators.
					strSql.append(" ,");
					strSql.append(seqNbr);
					strSql.append(");");

					out.write(strSql.toString());
					out.write("\n");

				} catch (Exception ex) {
					ex.printStackTrace();
					System.out.println(ex.getMessage());
				}
			}
			//get EBI_AUTO_COMPLETE_MAX_SEQ_NBR_INFO data
			results = null;
			// A new query on the shared Statement closes the previous ResultSet, so each table is
			// read only after the loop before it has ended.
			results = st.executeQuery("SELECT * FROM EBI_AUTO_COMPLETE_MAX_SEQ_NBR_INFO ");
			int maxSeqNbr = 0;
			while (results.next()) {
				try {
					articleType = results.getByte("ARTICLE_TYPE");
					maxSeqNbr = results.getInt("MAX_SEQ_NBR");
			
					StringBuffer strSql = new StringBuffer();
					strSql.append("INSERT INTO EBI_AUTO_COMPLETE_MAX_SEQ_NBR_INFO (MAX_SEQ_NBR, ARTICLE_TYPE)");
					strSql.append(" values (");
					strSql.append(maxSeqNbr);
					strSql.append(" , ");
					strSql.append(articleType);
					strSql.append(" ); ");

					out.write(strSql.toString());
					out.write("\n");

				} catch (Exception ex) {
					ex.printStackTrace();
					System.out.println(ex.getMessage());
				}
			}
			//get EBI_AUTO_COMPLETE_SEQ_NBR_LOOKUP data
			results = null;
			results = st.executeQuery("SELECT * FROM EBI_AUTO_COMPLETE_SEQ_NBR_LOOKUP ");
			String lookupKey = null;
			seqNbr = 0;
			while (results.next()) {
				try {
					lookupKey = results.getString("LOOKUP_KEY");
					seqNbr = results.getInt("SEQ_NBR");
					articleType = results.getByte("ARTICLE_TYPE");

					StringBuffer strSql = new StringBuffer();
					strSql.append("INSERT INTO EBI_AUTO_COMPLETE_SEQ_NBR_LOOKUP (LOOKUP_KEY, SEQ_NBR, ARTICLE_TYPE)");
					strSql.append(" values (");
					// A null LOOKUP_KEY becomes the keyword NULL; any other key is escaped and
					// single-quoted.
					strSql.append(lookupKey == null ? "NULL" : "'" + CommonUtils.escapeSingleQuote(lookupKey) + "'");
					strSql.append(", ");
					strSql.append(seqNbr);
					strSql.append(", ");
					strSql.append(articleType);
					strSql.append(" ); ");

					out.write(strSql.toString());
					out.write("\n");

				} catch (Exception ex) {
					ex.printStackTrace();
					System.out.println(ex.getMessage());
				}
			}

			} finally {
				// This runs even when a query throws, so lines written before the failure reach
				// the file before the outer catch logs the error.
				out.flush();
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println(ex.getMessage());
		}
	}

}
