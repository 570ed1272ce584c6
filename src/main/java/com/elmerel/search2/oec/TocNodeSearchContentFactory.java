package com.elmerel.search2.oec;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.oec2.identifier.TocNodeIdentifier;
import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.BaseLuceneSearchContentFactory;
import com.elmerel.search2.lucene.core.search.BasicHitCollector;
import com.elmerel.search2.lucene.core.search.SearcherFactory;

import org.apache.log4j.Category;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.search.Searcher;

/**
 * Search content factory for the TOC libraries that maps hits to TocNodeIdentifiers.
 */
public class TocNodeSearchContentFactory extends BaseLuceneSearchContentFactory {
	
	/* ********************************************************************
	 * 
	 * CONSTRUCTORS
	 * 
	 */
	public TocNodeSearchContentFactory() {
		this(OecSearchConfiguratorImpl.getInstance());
	}
	public TocNodeSearchContentFactory(OecSearchConfigurator config) {
		// makeAnalyzer is static because it runs before this object exists. _config is assigned
		// only after super returns.
		super(config, makeAnalyzer(), new SearcherFactory(config));
		_config = config;
	}
	
	public boolean accept(ContentIdentifier cid) {
		boolean accept = super.accept(cid);
		
		if (accept) {
			// The cast runs only after super.accept has returned true.
			QueryDescriptor qd = (QueryDescriptor) cid;
			// Only these five library names are accepted. The match is exact and case-sensitive,
			// and a null library is rejected.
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
		// Neither the searcher nor qd is used here.
		return new BasicHitCollector();
	}
	
	/**
	 * Converts the given Document to an {@link TocNodeIdentifier TocNodeIdentifier}.
	 * @param doc The Document to be converted.
	 * @return An {@link TocNodeIdentifier TocNodeIdentifier}, or null if the given doc cannot be converted to an {@link TocNodeIdentifier TocNodeIdentifier}.
	 */
	protected ContentIdentifier makeHit(Document doc, QueryDescriptor qd) {
		ContentIdentifier cid = null;
		
		// find TOC_NODE_ID in doc:
		String sTocId = doc.get("tocId");
		int tocId = getIntForString(sTocId, -1);
		String sArticleId = doc.get("articleId");
		int articleId = getIntForString(sArticleId, -1);
		// Both IDs must be present. -1 marks an absent ID, so a stored -1 also yields no hit and a
		// null cid.
		if (tocId != -1 && articleId != -1)
			cid = new TocNodeIdentifier(tocId, articleId);
		
		// The guard skips building the message string unless debug logging is on. A null cid is
		// logged as "null".
		if (_LOG.isDebugEnabled())
			_LOG.debug("generated cid for hit: "+cid);
		
		return cid;
	}

	private static Analyzer makeAnalyzer() {
		return ArticleAnalyzer.instance();
	}
	
	private OecSearchConfigurator _config = null;
	protected static final Category _LOG = Category.getInstance(TocNodeSearchContentFactory.class);
}
