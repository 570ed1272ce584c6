package com.elmerel.cd.parsers;

import java.io.IOException;
import java.io.Reader;

import org.apache.log4j.Category;

/**
 * 
 * A <code>Reader</code> which effectively trims newlines, etc
 * from the start of the <code>Reader</code> stream. It can wrap
 * any <code>Reader</code>.
 *
 */

public class WhitespaceTrimmingFilterReader extends Reader {
	
	/**
	 * Creates a new filter so we can strip 
	 * whitespace from the start of a <code>Reader</code> stream
	 * @param source the wrapped stream
	 */
	public WhitespaceTrimmingFilterReader (Reader source) {
		_src = source;
		_log.debug ("Creating Whitespace stream");
	}
	
	/**
	 * Derived from <code>Reader.read()</code>
	 */
	public int read() throws IOException {
		int c = -1;

		if (_startsWithWhitespace) {
			while (_startsWithWhitespace) {
				c = _src.read();
				switch (c) {
					case 12: // '\f'
					case 10: // '\n'
					case 9: // '\t'
					case 13: // '\r'
					case 32: // ' '
						break;
		
					default:
						_startsWithWhitespace = false;
						break;
				}
			}
		}
		
		else
		{
			c = _src.read();
		}
		
		return c;
	}
	
	/**
	 * Derived from <code>Reader.read(char[], int, int)</code>
	 */
	public int read(char cbuf[], int off, int len) throws IOException {
		
		int i;
		int j;
		for (i = 0, j = off; i<len ; i++, j = j + 1)
		{			
			int c = this.read();
			if (c == -1) {
				return (i == 0) ? -1 : i;
			}
			cbuf[j] = (char) c;
		}
		return i;
	}
	
	/**
	 * Derived from <code>Reader.close</code>
	 */
	public void close() throws IOException {
		_src.close();
	}
	
	// MEMBERS
	
	private static final Category _log = Category.getInstance ( WhitespaceTrimmingFilterReader.class );	
	private boolean _startsWithWhitespace = true;
	private Reader _src = null;

}
