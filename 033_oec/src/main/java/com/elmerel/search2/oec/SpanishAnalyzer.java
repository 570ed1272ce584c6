package com.elmerel.search2.oec;

import com.elmerel.search2.lucene.core.analysis.es.BasicAnalyzer;

import java.io.IOException;

import org.apache.lucene.analysis.Analyzer;

public class SpanishAnalyzer extends BasicAnalyzer {
	public static final String CHARACTER_FILTER_RESOURCE = "com.elmerel.search2.oec.spanish.IndexCharMap";

	/**
	 * Lazily creates one shared instance. The character filter resource is set only when that
	 * instance is first created, never on later calls.
	 */
	public static Analyzer instance() throws IOException {
		if (null == _instance) {
			_instance = new SpanishAnalyzer();
			_instance.setCharacterFilterResource(CHARACTER_FILTER_RESOURCE);
		}
		return _instance;
	}

	protected SpanishAnalyzer() {
		super();
	}

	private static SpanishAnalyzer _instance = null;
}
