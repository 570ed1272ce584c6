package com.elmerel.search2.oec;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.oec2.identifier.TocIdentifier;
import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.BaseLuceneSearchContentFactory;
import com.elmerel.search2.lucene.core.search.BasicHitCollector;
import com.elmerel.search2.lucene.core.search.SearcherFactory;

import org.apache.log4j.Category;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.search.Searcher;

/**
 * Implementation of a SearchContentFactory for TOC records.
 *
 */
public class TocSearchContentFactory extends BaseLuceneSearchContentFactory {
	
	/* ********************************************************************
	 * 
	 * CONSTRUCTORS
	 * 
	 */
	public TocSearchContentFactory() {
		this(OecSearchConfiguratorImpl.getInstance());
	}
	public TocSearchContentFactory(OecSearchConfigurator config) {
		// makeAnalyzer is static because it runs before this object exists. _config is assigned
		// only after super returns, yet makeHit depends on it.
		super(config, makeAnalyzer(), new SearcherFactory(config));
		_config = config;
	}
	
	public boolean accept(ContentIdentifier cid) {
		boolean accept = super.accept(cid);
		
		if (accept) {
			// The cast runs only after super.accept has returned true.
			QueryDescriptor qd = (QueryDescriptor) cid;
			// Only the same five library names are accepted, matched exactly. A null library is
			// rejected.
			String lib = qd.getLibrary();
			//
			// we accept any TOC:
			//
			accept = 
					"annals".equals(lib)
					|| "eb".equals(lib)
					|| "ebi".equals(lib)
					|| "ebk".equals(lib)
					|| "ebc".equals(lib);
		}
		
		return accept;
	}
	
	/**
	 * Creates and returns a BasicHitCollector.
	 *  
	 * @param searcher 
	 * @param qd 
	 * @return 
	 *  
	 */
	protected BasicHitCollector makeHitCollector(Searcher searcher, QueryDescriptor qd) {
		return new BasicHitCollector();
	}
	
	/**
	 * Converts the given Document to an {@link TocIdentifier TocIdentifier}.
	 * @param doc The Document to be converted.
	 * @return An {@link TocIdentifier TocIdentifier}, or null if the given doc cannot be converted to an {@link TocIdentifier TocIdentifier}.
	 */
	protected ContentIdentifier makeHit(Document doc, QueryDescriptor qd) {
		ContentIdentifier cid = null;
		
		// The ID field name is looked up per library, so the configurator must return a non-null
		// entry for each accepted library.
		String field = _config.getIdField(qd.getLibrary()).name;
		
		// find IDs in doc:
		String value = doc.get(field);
		int id = getIntForString(value, -1);
		
		// -1 marks an absent ID, so a stored value of -1 also yields no hit.
		if (id != -1) {
			// all IDs there:
			cid = new TocIdentifier(id);
		}
		
		return cid;
	}

	private static Analyzer makeAnalyzer() {
		return ArticleAnalyzer.instance();
	}
	
	private OecSearchConfigurator _config = null;
	protected static final Category _LOG = Category.getInstance(TocSearchContentFactory.class);
}
