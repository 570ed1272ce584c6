package com.elmerel.search2.oec;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.oec2.identifier.AssemblyIdentifier;
import com.elmerel.oec2.identifier.MultimediaAssemblyIdentifier;
import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.BaseLuceneSearchContentFactory;
import com.elmerel.search2.lucene.core.search.BasicHitCollector;
import com.elmerel.search2.lucene.core.search.SearcherFactory;
import com.elmerel.search2.oec.search.AssemblyHitCollector;

import org.apache.log4j.Category;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.search.Searcher;

/**
 * Implementation of a SearchContentFactory for assemblies.
 *
 */
public class SpanishAssemblySearchContentFactory extends BaseLuceneSearchContentFactory {

	/* ********************************************************************
	 * 
	 * CONSTRUCTORS
	 * 
	 */
	public SpanishAssemblySearchContentFactory() {
		this(OecSearchConfiguratorImpl.getInstance());
	}
	public SpanishAssemblySearchContentFactory(OecSearchConfigurator config) {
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
			String lib = qd.getLibrary();
			// Calling equals on the literal makes a null library give false instead of throwing.
			accept = "SpanishElementary.Multimedia".equals(lib);
		}
		
		return accept;
	}
	
	protected BasicHitCollector makeHitCollector(Searcher searcher, QueryDescriptor qd) {
		// The collector is built from the searcher. qd is not used.
		return new AssemblyHitCollector(searcher);
	}
	
	/**
	 * Converts the given Document to an {@link AssemblyIdentifier AssemblyIdentifier}.
	 * @param doc The Document to be converted.
	 * @return An {@link AssemblyIdentifier AssemblyIdentifier}, or null if the given doc cannot be converted to an {@link AssemblyIdentifier AssemblyIdentifier}.
	 */
	protected ContentIdentifier makeHit(Document doc, QueryDescriptor qd) {
		ContentIdentifier cid = null;
		
		// The ID field name is looked up per library, so the configurator must return a non-null
		// entry for this library.
		String field = _config.getIdField(qd.getLibrary()).name;
		
		// find IDs in doc:
		String value = doc.get(field);
		int id = getIntForString(value, -1);
		
		// -1 marks an absent ID. Only the "SpanishElementary.Multimedia" library gets a
		// MultimediaAssemblyIdentifier; every other library gets a plain AssemblyIdentifier.
		if (id != -1) {
			// all IDs there:
			if ("SpanishElementary.Multimedia".equals(qd.getLibrary()))
				cid = new MultimediaAssemblyIdentifier(id);
			else
				cid = new AssemblyIdentifier(id);
		}
		
		return cid;
	}

	private static Analyzer makeAnalyzer() {
		Analyzer analyzer = null;
		try {
			analyzer = SpanishAnalyzer.instance();

		} catch (Exception x) {
			// On failure the warning is logged and null is returned, so the superclass is given a
			// null analyzer.
			_LOG.warn("analyzer failed to initialize properly", x);
		}
		return analyzer;
	}
	
	private OecSearchConfigurator _config = null;
	protected static final Category _LOG = Category.getInstance(SpanishAssemblySearchContentFactory.class);
}
