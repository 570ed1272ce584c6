/*
 * Produces the multimedia browse page as one HTML string. getContentElement stores the browse
 * identifier in the mbid field and calls getHtmlStr. getHtmlStr opens a JDBC connection from the
 * configured URL and runs SQL_GET_MEDIA. For each row it builds a small standalone assemblySummary
 * document, transforms it with the AssemblySummary stylesheet and appends the resulting HTML.
 * Because mbid is instance state written by getContentElement and read by getHtmlStr, getHtmlStr
 * depends on getContentElement having run first. Query or transform failures leave getHtmlStr
 * unchecked and are wrapped into a ContentFactoryException.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.MultimediaBrowseIndexIdentifier;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.log4j.Category;

public class MultimediaBrowseHtmlContentFactory extends BaseHtmlContentFactory {

	/**
	 * Each per-row document starts with this prolog, whose internal DTD subset pulls in an
	 * external parameter entity, so every document handed to the transform is complete on its own.
	 */
	private static final String XML_HEADER = "<?xml version=\"1.0\"?>\n" +
		"<!DOCTYPE article [\n" +
		"<!ENTITY % oecdefault SYSTEM \"http://content.example/entities/oec/default\">\n" +
		"%oecdefault;\n" +
		"]>\n";

	/**
	 * Logger
	 */
	private static final Category _log = Category.getInstance(MultimediaBrowseHtmlContentFactory.class);

	private String _library = null;
	/**
	 * Written by getContentElement and read by getHtmlStr as the identifier for every element
	 * built; it stays set between calls on the same instance.
	 */
	private MultimediaBrowseIndexIdentifier mbid = null;

	/**
	 * Returns only assemblies with a non-null title whose definition links to a binary of one of
	 * the listed media types. Rows are ordered by media type, then by case-insensitive sort title,
	 * and that order is the order of the fragments on the page.
	 */
	public static final String SQL_GET_MEDIA = "" +
		"select oxa.xml_assembly_id, oxa.xml_title, b.binary_id" +
		" from oecx_xml_assembly oxa," +
		" oecx_xml_assembly_def oxad," +
		" oecx_binary b" +
		" where " +
		" oxa.xml_title is not null" +
		" and oxa.xml_assembly_id = oxad.xml_assembly_id" +
		" and oxad.binary_id = b.binary_id" +
		" and b.media_type in (7,8,9,17)" +
		" order by b.media_type asc, lower(oxa.sort_title) asc";

		public static final String SQL_GET_MEDIA_STUDENT = "" +
			"select oxa.xml_assembly_id, oxa.xml_title, b.binary_id" +
			" from oecx_xml_assembly oxa," +
			" oecx_xml_assembly_def oxad," +
			" oecx_binary b" +
			" where " +
			" oxa.xml_title is not null" +
			" and oxa.xml_assembly_id = oxad.xml_assembly_id" +
			" and oxad.binary_id = b.binary_id" +
			" and b.media_type in (7,8,9,17) " +
			" and b.binary_id in (22215, 22246, 78054, 22435, 23059, 21909, 23052, 22258, 22029, 21894, 22450, 78083, 79663, 22008, 22243, 78078, 23183, 79654, 23198, 79650, 77946, 78059," +
			"78062, 78063, 22054, 21980, 21951, 21882, 77949, 21952, 79669)" +

			" order by b.media_type asc, lower(oxa.sort_title) asc";

	/**
	 * @see com.elmerel.contentfactory.ContentFactory#accept(ContentIdentifier)
	 */
	public boolean accept(ContentIdentifier cid) {
		return cid instanceof MultimediaBrowseIndexIdentifier;
	}
	
	/**
	* Creates and returns {@link ContentElement}.
	*
	* @param cid Content Identifier
	* @return {@link ContentElement}
	* @throws {@link ContentFactoryException}
	*/
	public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {

		// For identifiers accepted above this always holds; any other identifier fails the cast
		// below and is reported as a ContentFactoryException.
		if (cid instanceof MultimediaBrowseIndexIdentifier) {
			setXslPath("xsl/cd/AssemblySummary.xsl");
		}
		String htmlStr = "";

		try {

			mbid = (MultimediaBrowseIndexIdentifier)cid;
			// getHtmlStr rethrows a query or transform failure unchecked, and it is wrapped
			// in a ContentFactoryException below.
			htmlStr = getHtmlStr();

			_log.debug("transforming xml");
			if (_log.isDebugEnabled()) {
				_log.debug("xml transformed");
				_log.debug("result: " +  htmlStr);
			}

		} catch (Exception e) {
			_log.error(" exception during transform html", e);
			throw new ContentFactoryException("exception during transform for article", e);
		}

		HtmlElement html = new HtmlElement(mbid, htmlStr);

		return html;

	}
	// end getContentElement

	/**
	 * Makes an html string with all the XML assemblies combined
	 * to create an html formatted (well, almost) string.
	 * 
	 * @return String representing all the assemblies turned into
	 * the xml format required before xsl transform and then after,
	 * the html ready to be displayed in a browser.
	 */
	public String getHtmlStr() {

		int parent_id = 0;
		String url = null;
		String topic = null;
		int children = 0;
		String level = null;

		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;

		StringBuffer xml = null;
		HtmlElement html = null;

		// accumulate the html for all the assemblies to be displayed
		StringBuffer htmlStr = new StringBuffer("");
		try {
			// A new connection is taken from DriverManager on each call.
			conn = DriverManager.getConnection(OecConfigurator.getInstance().getOecDbURL());
			stmt = conn.createStatement();
	        	// If the query returns no rows, the method returns an empty string.
	        	rs = stmt.executeQuery(SQL_GET_MEDIA);               
            	int xml_assembly_id;
            	String xml_title;
            	int binary_id;
			while (rs.next()) {
				xml = new StringBuffer();
				xml_assembly_id = rs.getInt(1);
				xml_title = rs.getString(2);
				binary_id = rs.getInt(3);

				xml.append(XML_HEADER);
				// A row (101, "Volcano", 5) yields <assemblySummary assemblyId="101">, then
				// <assemblyTitle>Volcano</assemblyTitle> and <minithumb binaryId="5" />, each on
				// its own line.
				xml.append("<assemblySummary assemblyId=\"" + xml_assembly_id + "\">");
				xml.append("\n");
				xml.append("<assemblyTitle>" + xml_title + "</assemblyTitle>");
				xml.append("\n");
				xml.append("<minithumb binaryId=\"" + binary_id + "\" />");
				xml.append("\n");
				xml.append("</assemblySummary>");
				xml.append("\n");

				XmlElement xe = new XmlElement(mbid, xml.toString());

				// Each row is transformed on its own, so a page of n assemblies runs n transforms.
				html = transform(xe, mbid);
				htmlStr.append(html.getAsString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("exception while building multimedia browse html", e);
		} finally {
			// Exceptions raised while closing are swallowed.
			try {
				conn.close();
				stmt.close();
				rs.close();
			} catch (Exception ex) {
				// ignore
			}
		}


		return htmlStr.toString();
	}
}
// end class MultimediaBrowseHtmlContentFactory
