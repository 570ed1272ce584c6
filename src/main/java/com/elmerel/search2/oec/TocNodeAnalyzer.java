/*
 * Lazily creates one shared analyzer whose constructor passes four title and headword field names
 * to setNoStopwordFields.
 */
package com.elmerel.search2.oec;

import java.util.Collection;
import java.util.HashSet;

public class TocNodeAnalyzer extends BaseOecAnalyzer {

	public static TocNodeAnalyzer instance() {
		if (null == _instance) {
			_instance = new TocNodeAnalyzer();
		}
		return _instance;
	}

	protected TocNodeAnalyzer() {
		super();
		
		Collection c = new HashSet();
		c.add("title");
		c.add("tvariant");
		c.add("headtitle");
		c.add("headwords");
		setNoStopwordFields(c);
	}

	private static TocNodeAnalyzer _instance = null;
}
