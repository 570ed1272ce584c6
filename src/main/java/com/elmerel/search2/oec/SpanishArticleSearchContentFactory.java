/*
 * Accepts queries for the "SpanishElementary.Article" library and turns each hit Document into a
 * TocNodeIdentifier built from its tocId and articleId fields. The constructors hand the base
 * class the shared SpanishAnalyzer and a SearcherFactory made from the configurator, and hits are
 * gathered by an ArticleHitCollector over the searcher.
 */
package com.elmerel.search2.oec;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.oec2.identifier.TocNodeIdentifier;
import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.BaseLuceneSearchContentFactory;
import com.elmerel.search2.lucene.core.search.BasicHitCollector;
import com.elmerel.search2.lucene.core.search.SearcherFactory;
import com.elmerel.search2.oec.search.ArticleHitCollector;

import org.apache.log4j.Category;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.search.Searcher;

public class SpanishArticleSearchContentFactory extends BaseLuceneSearchContentFactory {

	/* ********************************************************************
	 * 
	 * CONSTRUCTORS
	 * 
	 */
	public SpanishArticleSearchContentFactory() {
		this(OecSearchConfiguratorImpl.getInstance());
	}
	public SpanishArticleSearchContentFactory(OecSearchConfigurator config) {
		// makeAnalyzer has to be static because it runs as a super-constructor argument, before
		// this instance exists; if the load fails, the base class receives a null analyzer.
		super(config, makeAnalyzer(), new SearcherFactory(config));
		_config = config;
	}
	
	public boolean accept(ContentIdentifier cid) {
		boolean accept = super.accept(cid);
		
		if (accept) {
			// The cast assumes any identifier passing super.accept is a QueryDescriptor; comparing
			// from the literal side means a null library is simply rejected.
			QueryDescriptor qd = (QueryDescriptor) cid;
			String lib = qd.getLibrary();
			accept = "SpanishElementary.Article".equals(lib);
		}
		
		return accept;
	}
	
	protected BasicHitCollector makeHitCollector(Searcher searcher, QueryDescriptor qd) {
		return new ArticleHitCollector(searcher);
	}
	
	/**
	 * Converts the given Document to an {@link TocNodeIdentifier TocNodeIdentifier}.
	 * @param doc The Document to be converted.
	 * @return An {@link TocNodeIdentifier TocNodeIdentifier}, or null if the given doc cannot be converted to an {@link TocNodeIdentifier TocNodeIdentifier}.
	 */
	protected ContentIdentifier makeHit(Document doc, QueryDescriptor qd) {
		ContentIdentifier cid = null;
		
		// find IDs in doc:
		String tocValue = doc.get("tocId");
		String articleValue = doc.get("articleId");
		int tocId = getIntForString(tocValue, -1);
		int articleId = getIntForString(articleValue, -1);
		
		// -1 is passed as the fallback, so any ID that comes back as -1, including a stored "-1",
		// leaves cid null.
		if (articleId != -1 && tocId != -1) {
			// all IDs there:
			cid = new TocNodeIdentifier(tocId, articleId);
		}
		
		return cid;
	}

	private static Analyzer makeAnalyzer() {
		Analyzer analyzer = null;
		try {
			analyzer = SpanishAnalyzer.instance();

		} catch (Exception x) {
			// The failure is only logged; since SpanishAnalyzer stores no instance after a failed
			// load, the next factory constructed tries the load again.
			_LOG.warn("analyzer failed to initialize properly", x);
		}
		return analyzer;
	}
	
	private OecSearchConfigurator _config = null;
	protected static final Category _LOG = Category.getInstance(SpanishArticleSearchContentFactory.class);
}
