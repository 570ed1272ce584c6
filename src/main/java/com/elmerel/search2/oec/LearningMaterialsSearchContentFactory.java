/*
 * Lucene search factory for the three learning-materials libraries. accept limits it to those
 * libraries, and parseQuery wraps the parsed query in a grade-level filter for two of them. Hits
 * go to a plain BasicHitCollector, and each matched document becomes a LearningMaterialsIdentifier
 * built from its tocId field alone.
 */
package com.elmerel.search2.oec;

import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.oec2.identifier.LearningMaterialsIdentifier;
import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.BaseLuceneSearchContentFactory;
import com.elmerel.search2.lucene.core.search.BasicHitCollector;
import com.elmerel.search2.lucene.core.search.SearcherFactory;

import org.apache.log4j.Category;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.FilteredQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.QueryFilter;
import org.apache.lucene.search.Searcher;
import org.apache.lucene.search.TermQuery;

public class LearningMaterialsSearchContentFactory
        extends BaseLuceneSearchContentFactory {

    public LearningMaterialsSearchContentFactory()
    {
        this(OecSearchConfiguratorImpl.getInstance());
    }

    public LearningMaterialsSearchContentFactory(OecSearchConfigurator config)
    {
        super(config, LearningMaterialsAnalyzer.instance(), new SearcherFactory(config));
    }

    /** @see com.elmerel.contentfactory.ContentFactory#accept(com.elmerel.contentfactory.ContentIdentifier) */
    public boolean accept(ContentIdentifier cid)
    {
        // The library names are tested only after the base accept succeeds, and only then is the
        // identifier cast.
        boolean accept = super.accept(cid);
        if (accept)
        {
            QueryDescriptor qd = (QueryDescriptor) cid;
            String lib = qd.getLibrary();
            accept = ("lm-britannica".equals(lib) || "lm-comptons".equals(lib)
                      || "lm-elementary".equals(lib));
        }
        return accept;
    }

    protected BasicHitCollector makeHitCollector(Searcher searcher, QueryDescriptor qd)
    {
        return new BasicHitCollector();
    }

    protected ContentIdentifier makeHit(Document doc, QueryDescriptor qd)
    {
        ContentIdentifier cid = null;
        // Only tocId is needed here. A missing value, or one that parses to -1, gives null, and
        // the debug line then logs null.
        int tocId = getIntForString(doc.get("tocId"), -1);
        if (tocId != -1)
            cid = new LearningMaterialsIdentifier(tocId);
        if (_LOG.isDebugEnabled())
            _LOG.debug("generated cid for hit: " + cid);
        return cid;
    }

    protected Query parseQuery(QueryDescriptor qd) throws ContentFactoryException {
        // The base class parses the query text first, and the filter is then applied around the
        // result.
        Query q = super.parseQuery(qd);
        // For example, "lm-elementary" keeps only documents whose gradeLevel term is "kto5", and
        // "lm-britannica" keeps only "6to12". "lm-comptons" matches neither branch, so its query
        // runs without a filter.
        if ("lm-elementary".equals(qd.getLibrary()))
            q = new FilteredQuery(q, _FILTER_ELEMENTARY);
        else if ("lm-britannica".equals(qd.getLibrary()))
            q = new FilteredQuery(q, _FILTER_BRITANNICA);
        return q;
    }

    /**
     * The filters are static, so every instance of this factory and every search share the same
     * two filter objects.
     */
    private final static QueryFilter _FILTER_BRITANNICA =
        new QueryFilter(
                new TermQuery(new Term("gradeLevel", "6to12")));

    private final static QueryFilter _FILTER_ELEMENTARY =
        new QueryFilter(
                new TermQuery(new Term("gradeLevel", "kto5")));

    private final static Category _LOG = Category.getInstance(LearningMaterialsSearchContentFactory.class);

}
