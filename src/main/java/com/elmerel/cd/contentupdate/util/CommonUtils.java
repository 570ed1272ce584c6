package com.elmerel.cd.contentupdate.util;

import java.io.IOException;
import java.io.Reader;

/**
 * Helpers shared by the updaters that export database rows as SQL text.
 */
public final class CommonUtils {

	private CommonUtils() {
	}

	/**
	 * Reads the reader to its end and returns all its characters. The reader is left open.
	 */
	public static String consumeReader(Reader reader) throws IOException {
		StringBuffer buf = new StringBuffer();
		char[] chunk = new char[4096];
		int n;
		while ((n = reader.read(chunk, 0, chunk.length)) != -1) {
			buf.append(chunk, 0, n);
		}
		return buf.toString();
	}

	/**
	 * Doubles every single quote, as an SQL string literal needs: O'Hara becomes O''Hara.
	 * Null gives null.
	 */
	public static String escapeSingleQuote(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer buf = new StringBuffer(s.length() + 8);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'') {
				buf.append('\'');
			}
			buf.append(c);
		}
		return buf.toString();
	}
}
