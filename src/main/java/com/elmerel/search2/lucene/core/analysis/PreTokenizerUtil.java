/*
 * Pre-tokenizing text helper: reads characters one at a time and drops each comma that has a digit
 * directly before and after it, so "1,234" becomes "1234". Any other comma, such as the one in
 * "a,1" or "1,a", is kept.
 */
package com.elmerel.search2.lucene.core.analysis;

import java.io.IOException;
import java.io.Reader;

public class PreTokenizerUtil
{
	protected static final int COMMA_CHAR_VAL = (int) ',';

	/**
	 * Copies the reader's text, dropping commas that sit between a digit and
	 * a following digit.
	 */
	public static String removeNumericCommas(Reader reader) throws IOException
	{
		// Set when a comma follows a digit; the comma is held back until the next character shows
		// whether to keep it.
		boolean commaFound = false;
		// Starts at -1, which cast to char is not a digit, so a comma at the very start of the
		// text is kept.
		int prevByteRead = -1;
		StringBuffer stringVal = new StringBuffer();
		for(int byteRead = reader.read(); byteRead != -1; byteRead = reader.read())
		{
			if(commaFound)
			{
				if(!Character.isDigit((char) byteRead))
				{
					stringVal.append((char) COMMA_CHAR_VAL);
					stringVal.append((char) byteRead);
				}
				else
				{
					stringVal.append((char) byteRead);
				}
				commaFound = false;
			}
			else if(byteRead == COMMA_CHAR_VAL)
			{
				if(Character.isDigit((char) prevByteRead))
				{
					commaFound = true;
				}
				else
				{
					stringVal.append((char) byteRead);
					commaFound = false;
				}
			}
			else
			{
				stringVal.append((char) byteRead);
				commaFound = false;
			}
			prevByteRead = byteRead;
		}
		// A held-back comma at the end of the input, as in "12,", is written back.
		if(commaFound)
		{
			stringVal.append((char) COMMA_CHAR_VAL);
		}
		return stringVal.toString();
	}
}
