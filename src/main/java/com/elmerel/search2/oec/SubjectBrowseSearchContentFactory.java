package com.elmerel.search2.oec;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.oec2.subjectbrowse.SubjectBrowseIdentifier;
import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.BaseLuceneSearchContentFactory;
import com.elmerel.search2.lucene.core.search.BasicHitCollector;
import com.elmerel.search2.lucene.core.search.SearcherFactory;

import org.apache.log4j.Category;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.search.Searcher;

/**
 * Implementation of a SearchContentFactory for subject browse nodes.
 *
 */
public class SubjectBrowseSearchContentFactory extends BaseLuceneSearchContentFactory {

	/* ********************************************************************
	 * 
	 * CONSTRUCTORS
	 * 
	 */
	public SubjectBrowseSearchContentFactory() {
		this(OecSearchConfiguratorImpl.getInstance());
	}
	public SubjectBrowseSearchContentFactory(OecSearchConfigurator config) {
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
			String lib = qd.getLibrary();
			// The match is exact and case-sensitive. A null library gives false.
			accept = "subject-browse".equals(lib);
		}
		
		return accept;
	}
	
	protected BasicHitCollector makeHitCollector(Searcher searcher, QueryDescriptor qd) {
		// Neither the searcher nor qd is used here.
		return new BasicHitCollector();
	}
	
	/**
	 * Converts the given Document to an {@link SubjectBrowseIdentifier SubjectBrowseIdentifier}.
	 * @param doc The Document to be converted.
	 * @return An {@link SubjectBrowseIdentifier SubjectBrowseIdentifier}, or null if the given doc cannot be converted to an {@link SubjectBrowseIdentifier SubjectBrowseIdentifier}.
	 */
	protected ContentIdentifier makeHit(Document doc, QueryDescriptor qd) {
		ContentIdentifier cid = null;
		
		// find IDs in doc:
		String idValue = doc.get("IDX_STRUCT_ID");
		int id = getIntForString(idValue, -1);
		
		// -1 marks an absent ID, so a stored value of -1 also yields no hit.
		if (id != -1) {
			// all IDs there:
			cid = new SubjectBrowseIdentifier(id);
		}
		
		return cid;
	}

	private static Analyzer makeAnalyzer() {
		// ArticleAnalyzer.instance() declares no checked exception, so no catch or null fallback
		// is needed here.
		return ArticleAnalyzer.instance();
	}
	
	private OecSearchConfigurator _config = null;
	protected static final Category _LOG = Category.getInstance(SubjectBrowseSearchContentFactory.class);
}
