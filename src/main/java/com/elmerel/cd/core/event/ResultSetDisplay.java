/*
 * Builds HTML fragments for result-set pages. It provides hover styling derived from the
 * look-and-feel colour Library.lighterBackground, and head sections computed once at class load.
 * Each head points its base URL at the local html directory, so the relative script and stylesheet
 * paths resolve there. Two variants differ only in stylesheet.
 */
package com.elmerel.cd.core.event;

import java.awt.Color;
import java.io.File;
import java.net.MalformedURLException;

import javax.swing.UIManager;

public class ResultSetDisplay {

	protected static final Color BACK_COLOR = UIManager.getColor("Library.lighterBackground"); //$NON-NLS-1$
	/**
	 * Computed once at class load; an RGB of (255, 8, 0) gives "ff0800".
	 */
	public static String BGCOLOR_HIGHLIGHT = new StringBuffer(toHex(BACK_COLOR.getRed()))
	.append(toHex(BACK_COLOR.getGreen()))
	.append(toHex(BACK_COLOR.getBlue()))
	.toString();
	
	/**
	 * Row style that starts white and swaps to the highlight colour on mouse-over, then back to
	 * white on mouse-out.
	 */
	public static String HIGHLIGHT_STR = new StringBuffer(
				"style=\"width:100%; background-color:#FFFFFF;\" onMouseover=\"this.style.backgroundColor='#") //$NON-NLS-1$
			.append(BGCOLOR_HIGHLIGHT)
			.append("';\" onMouseout=\"this.style.backgroundColor='#FFFFFF';\"") //$NON-NLS-1$
			.toString();        

	//
	// HTML HEADER SECTION
	//

	private static final String HEAD_SECTION;
	private static final String HEAD_SECTION_MMBROWSE;
		
	static {
				
	   	// If the URL conversion throws, htmlBase stays null and is concatenated as the text
	   	// "null".
	   	String htmlBase = null;
		try {
	        File htmlDir = new File("html"); //$NON-NLS-1$
			// A relative path resolves against the process working directory.
			htmlBase = htmlDir.toURL().toExternalForm();
		} catch (MalformedURLException me ) {
			me.printStackTrace();
		}
		HEAD_SECTION = head(htmlBase, "ResultSet.css"); //$NON-NLS-1$
		HEAD_SECTION_MMBROWSE = head(htmlBase, "ResultSetMW.css"); //$NON-NLS-1$
		
	}

	public static String getHeadSection() {
		return HEAD_SECTION;
	}	
	public static String getHeadSectionForMMBrowse() {
		return HEAD_SECTION_MMBROWSE;
	}
	
	private static String head(String baseUrl, String stylesheet) {
		// BUILD HEADER STRING
		StringBuffer buf = new StringBuffer();
		buf.append( "<HEAD>" ); //$NON-NLS-1$
		buf.append( "<TITLE>Test Article</TITLE>" ); //$NON-NLS-1$
		buf.append( "<META http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">" ); //$NON-NLS-1$
		// The base element makes the relative script and css paths below resolve under the html
		// directory.
		buf.append( "<base href=\""+baseUrl+"\">" ); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append( "<script src=\"include/toolTip.js\" type=\"text/javascript\"></script>" ); //$NON-NLS-1$
		buf.append( "<script src=\"include/linkClick.js\" type=\"text/javascript\"></script>" ); //$NON-NLS-1$
		buf.append( "<link rel=\"stylesheet\" href=\"css/"+stylesheet+"\" type=\"text/css\" media=\"Screen\"/>" ); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append( "</HEAD>" ); //$NON-NLS-1$
		
		return buf.toString();
	}
	
	/**
	 * Reads the colour anew on each call, so it follows look-and-feel changes made after
	 * BGCOLOR_HIGHLIGHT was fixed at load.
	 */
	public static String getBackgroundHighlightColor() {
		Color bgcolor = UIManager.getColor("Library.lighterBackground"); //$NON-NLS-1$
		return new StringBuffer(toHex(bgcolor.getRed()))
		  .append(toHex(bgcolor.getGreen()))
		  .append(toHex(bgcolor.getBlue()))
		.toString();
		
	}

	// two-digit hex for one colour component
	private static String toHex(int component) {
		String hex = Integer.toHexString(component);
		// Pads single digits, so 8 becomes "08" and each component fills two characters.
		return hex.length() < 2 ? "0" + hex : hex;
	}
}
