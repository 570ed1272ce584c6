package com.elmerel.io;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;

import org.apache.log4j.Category;

/**
 * An implementation of {@link java.io.Reader} that
 * maps incoming characters from one encoding
 * to another based on the underlying {@link CharacterFilter}.
 *
 * <p>This class acts as a translator from one character encoding to
 * another.  The CharacterFilter determines what sequence of characters 
 * to return based on the incoming characters.  For example:  this class
 * would function like a Roman numeral decoder by using the CharacterFilter
 * for Roman numeral letters such as I (1), V (5), X (10), and L (50). 
 * Each character read from the base Reader will be decoded into its numerical
 * equivalent.
 *
 * <p>Individual character mappings are expressed as a data file.
 * See {@link CharacterFilterFactory} for more information on character definition
 * files.
 *
 * @see CharacterFilter
 * @see CharacterFilterFactory#getCharacterFilter(CharacterFilterFactory.Type)
 */
public class CharacterFilterReader
extends FilterReader {
	/**
	 * _converted holds the replacement text of the last filtered character, and _current is the
	 * index of the next char to hand out from it.
	 */
	protected CharacterFilter _filter;
	protected char[] _converted;
	protected int _current;
	
	protected static final int END_OF_READER = -1;
	/**
	 * -2 can be neither a char value nor the end-of-stream -1, so it marks an empty buffer without
	 * ambiguity.
	 */
	protected static final int END_OF_CONVERTED_BUFFER = -2;
	
	/**
	 * Instantiates a CharacterFilterReader with the
	 * appropriate CharacterFilter and the
	 * underlying Reader for reading the data.
	 */
	public CharacterFilterReader(CharacterFilter filter, Reader r) {
		super(r);
		
		_filter = filter;
		_converted = new char[0];
		_current = 0;
	}
	
	public int read()
	throws IOException {
		// Pending replacement chars are drained before another character is taken from the
		// underlying reader.
		int c = readConverted();

		while (c == END_OF_CONVERTED_BUFFER) {
			c = in.read();
			
			// Values below the filter's minimum are returned unfiltered. This includes -1 at end
			// of input as long as that minimum is not negative.
			if (c >= _filter.getMinCharacterValue()) {
				try {
					String converted = _filter.filterCharacter((char)c);
					setConverted(converted);
					c = readConverted();
				}
				catch (UnknownCharacterException uce) {
					// Wrapped so that an unmapped character surfaces through read's IOException.
					throw new IOException(uce.toString());
				}
			}
		}

		if (_LOG.isDebugEnabled())
			_LOG.debug("read(): " + c);
		return c;
	}
	
	public int read(char[] a, int off, int len)
	throws IOException {
		int c = 0;
		int i = 0;
		// One char at a time, so a call keeps reading until len chars are filled or the underlying
		// reader ends. One source character may fill several slots.
		while (i < len && c != END_OF_READER) {
			c = read();
			if (c != END_OF_READER)
				a[off + i++] = (char)c;
			
			if (_LOG.isDebugEnabled())
				_LOG.debug("read(char[]): " + c + " [" + i + "]");
		}

		// only report the end of the stream when nothing could be read
		i = (i == 0 && len > 0) ? END_OF_READER : i;

		if (_LOG.isDebugEnabled())
			_LOG.debug("read(char[]): [" + i + "]");
		return i;
	}
	
	protected int readConverted() {
		int c;
		if (_current < _converted.length) {
			c = _converted[_current++];
		}
		else {
			c = END_OF_CONVERTED_BUFFER;
		}
		
		if (_LOG.isDebugEnabled())
			_LOG.debug("readConverted(): " + c);
		return c;
	}
	
	protected void setConverted(String s) {
		_converted = s.toCharArray();
		_current = 0;

		if (_LOG.isDebugEnabled())
			_LOG.debug("setConverted(): '" + s + "'");
	}

	protected static Category _LOG = Category.getInstance(CharacterFilterReader.class.getName());
}
