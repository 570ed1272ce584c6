package com.elmerel.xml.transform;

/**
 * The kind of text a transform produced, from the stylesheet's output method: 1 for html or
 * xhtml, 2 for xml, 3 for any other method.
 */
public class OutputFormat {
	public static final int HTML = 1;
	public static final int XML = 2;
	public static final int OTHER = 3;

	private int _format;

	public OutputFormat(int format) {
		_format = format;
	}

	public int getFormat() {
		return _format;
	}

	public boolean equals(Object o) {
		return o instanceof OutputFormat && ((OutputFormat)o)._format == _format;
	}

	public int hashCode() {
		return _format;
	}

	public String toString() {
		return _format == HTML ? "html" : _format == XML ? "xml" : "other";
	}
}
