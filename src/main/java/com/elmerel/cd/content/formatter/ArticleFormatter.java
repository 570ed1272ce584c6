package com.elmerel.cd.content.formatter;

import java.util.Map;

/**
 * 
 *  An interface for doing low-level replacement of tokens within article text.
 * 
 */

public interface ArticleFormatter {

	/**
	 * Replace tokens within the article text with actual values.
	 * 
	 * @param tokenReplacementInfo - A map of key=<tokenName> , value = <tokenValue>
	 * @param text - The value of the article that we will be doing replacements on.
	 * 
	 * @return The resulting text after replacements have been made.
	 */
	public String replaceTokens(Map tokenReplacementInfo, String text);
	
	/**
	 * Get whatever string is in use to prefix a token key within the article text. 
	 * 
	 * @return The string used to prefix a token key within the article text.
	 */
	public String getTokenStart();
	
	/**
	 * Sets the string to use to prefox a token key within the article text.
	 * 
	 * @param tokenStart - The string to use to prefix a token key within the article text.
	 */
	public void setTokenStart(String tokenStart);
	
	/**
	 * Get whatever string is in use to subfix a token key within the article text.
	 * 
	 * @return The string used to subfix a token key within the article text.
	 */
	public String getTokenEnd();
	
	/**
	 * Sets the string to use to subfix a token key within the article text.
	 *  
	 * @param tokenEnd - The string to use to subfix a token key within the article text.
	 */
	public void setTokenEnd(String tokenEnd);
}
