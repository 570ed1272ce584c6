/*
 * Replaces tokens in article text: each map key is wrapped in the start and end strings to form a
 * regex, and every match is replaced with the map's value. The delimiters default to a literal
 * dollar sign.
 */
package com.elmerel.cd.content.formatter;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * 
 *  Used for doing low-level replacement of tokens within article text.
 * 
 */
public class SimpleArticleFormatter implements ArticleFormatter {
	
/*
 * (non-Javadoc)
 * @see com.elmerel.cd.content.formatter.ArticleFormatter#replaceTokens(java.util.Map, java.lang.String)
 */
	public String replaceTokens(Map tokenReplacementInfo, String text) {
		// A null or empty map returns the text unchanged, even when the text is null.
		if (tokenReplacementInfo == null || tokenReplacementInfo.isEmpty()) {
			return text;
		}
		String temp = text;
		Set entries = tokenReplacementInfo.entrySet();
		Iterator iter = entries.iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			// With the default delimiters, key "title" gives the pattern \$title\$, which matches
			// the literal text "$title$".
			String replacement = getReplacementToken((String)entry.getKey());
			// A null value removes the token by replacing it with an empty string.
			String value = (String)entry.getValue();
			// values are inserted literally, '$' and '\' are not group references
			temp = temp.replaceAll(replacement, value == null ? "" : Matcher.quoteReplacement(value));
		}
		return temp;
	}
 /*
  * (non-Javadoc)
 * @see com.elmerel.cd.content.formatter.ArticleFormatter#getTokenStart()
 */
	public String getTokenStart() {
		 return _tokenStart;
	 }
 /*
  * (non-Javadoc)
 * @see com.elmerel.cd.content.formatter.ArticleFormatter#setTokenStart(java.lang.String)
 */
	 public void setTokenStart(String tokenStart) {
		 this._tokenStart = tokenStart;
	 }
 /*
  * (non-Javadoc)
 * @see com.elmerel.cd.content.formatter.ArticleFormatter#getTokenEnd()
 */
	 public String getTokenEnd() {
		 return _tokenEnd;
	 }
 /*
  * (non-Javadoc)
 * @see com.elmerel.cd.content.formatter.ArticleFormatter#setTokenEnd(java.lang.String)
 */
	 public void setTokenEnd(String tokenEnd) {
		 this._tokenEnd = tokenEnd;
	 } 

	 	/**
	 	 * Both defaults are regex text for a literal dollar sign, so the setters must also be
	 	 * given regex text.
	 	 */
	 	private String _tokenStart = "\\$";
		private String _tokenEnd = "\\$";
		
	    /**
	     * Reads the delimiters through the getters, so an override of either getter changes every
	     * pattern.
	     */
	    private String getReplacementToken(String value) {
	        StringBuffer buff = new StringBuffer();
	        buff.append(getTokenStart());
	        buff.append(value);
	        buff.append(getTokenEnd());
	        return buff.toString();            
	    }
}
