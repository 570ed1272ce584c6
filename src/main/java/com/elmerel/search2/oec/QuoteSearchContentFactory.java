/*
 * Lucene search factory for the "mw-quote" library. It analyzes queries with the shared
 * QuoteAnalyzer and collects hits with a plain BasicHitCollector. For each hit it reads the id
 * field that the configurator names for the library and wraps the parsed number in a
 * QuoteIdentifier.
 */
package com.elmerel.search2.oec;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.oec2.identifier.QuoteIdentifier;
import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.BaseLuceneSearchContentFactory;
import com.elmerel.search2.lucene.core.search.BasicHitCollector;
import com.elmerel.search2.lucene.core.search.SearcherFactory;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.search.Searcher;

public class QuoteSearchContentFactory
        extends BaseLuceneSearchContentFactory {

    public QuoteSearchContentFactory()
    {
        this(OecSearchConfiguratorImpl.getInstance());
    }

    public QuoteSearchContentFactory(OecSearchConfigurator config)
    {
        // The configurator is passed to the base class and also stored in _config, because makeHit
        // looks up the id field through it.
        super(config, makeAnalyzer(), new SearcherFactory(config));
        _config = config;
    }

    /** @see com.elmerel.contentfactory.ContentFactory#accept(com.elmerel.contentfactory.ContentIdentifier) */
    public boolean accept(ContentIdentifier cid)
    {
        // Accepts only when the base check passes and the library is exactly "mw-quote". The cast
        // is done only after that check.
        boolean accept = super.accept(cid);
        if (accept)
        {
            QueryDescriptor qd = (QueryDescriptor) cid;
            String lib = qd.getLibrary();
            accept = "mw-quote".equals(lib);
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
        // The field name comes from the configuration, not from a fixed string. For example, a
        // stored value "815" in that field gives QuoteIdentifier(815), while a value that parses
        // to -1 gives null.
        String field = _config.getIdField(qd.getLibrary()).name;
        String value = doc.get(field);
        int idValue = getIntForString(value, -1);
        if (idValue != -1)
        {
            cid = new QuoteIdentifier(idValue);
        }
        return cid;
    }

    private static Analyzer makeAnalyzer()
    {
        return QuoteAnalyzer.instance();
    }

    private OecSearchConfigurator _config = null;

}
