package com.elmerel.search2.oec;

import com.elmerel.search2.lucene.core.analysis.es.BasicAnalyzer;

import java.io.IOException;

import org.apache.lucene.analysis.Analyzer;

public class SpanishAnalyzer extends BasicAnalyzer {
	public static final String CHARACTER_FILTER_RESOURCE = "com.elmerel.search2.oec.spanish.IndexCharMap";

	/**
	 * Lazily creates one shared instance. It is kept only once its character filter resource is
	 * set, so a failed load is tried again on the next call.
	 */
	public static synchronized Analyzer instance() throws IOException {
		if (null == _instance) {
			final SpanishAnalyzer analyzer = new SpanishAnalyzer();
			analyzer.setCharacterFilterResource(CHARACTER_FILTER_RESOURCE);
			_instance = analyzer;
		}
		return _instance;
	}

	protected SpanishAnalyzer() {
		super();
	}

	private static SpanishAnalyzer _instance = null;
}
