/*
 * Lucene search factory for the image and media libraries. accept limits it to four library names,
 * and hits are gathered by an AssemblyHitCollector that holds the searcher. makeHit reads the id
 * field that the configurator names for the query's library. The "media" library yields a
 * MultimediaAssemblyIdentifier and the other libraries yield an AssemblyIdentifier.
 */
package com.elmerel.search2.oec;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.oec2.identifier.AssemblyIdentifier;
import com.elmerel.oec2.identifier.MultimediaAssemblyIdentifier;
import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.BaseLuceneSearchContentFactory;
import com.elmerel.search2.lucene.core.search.BasicHitCollector;
import com.elmerel.search2.lucene.core.search.SearcherFactory;
import com.elmerel.search2.oec.search.AssemblyHitCollector;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.search.Searcher;

public class AssemblySearchContentFactory extends BaseLuceneSearchContentFactory {

    public AssemblySearchContentFactory()
    {
        this(OecSearchConfiguratorImpl.getInstance());
    }

    public AssemblySearchContentFactory(OecSearchConfigurator config)
    {
        // The configurator goes to the base class and is also kept in _config, because makeHit
        // needs it to find the id field for each library.
        super(config, makeAnalyzer(), new SearcherFactory(config));
        _config = config;
    }

    /** @see com.elmerel.contentfactory.ContentFactory#accept(com.elmerel.contentfactory.ContentIdentifier) */
    public boolean accept(ContentIdentifier cid)
    {
        // The library test runs only when the base accept returns true, and the cast to
        // QueryDescriptor is done only in that case.
        boolean accept = super.accept(cid);
        if (accept) {
            QueryDescriptor qd = (QueryDescriptor) cid;
            String lib = qd.getLibrary();
            accept = ("image".equals(lib) || "annals-image".equals(lib)
                    || "oec-image".equals(lib) || "media".equals(lib));
        }
        return accept;
    }

    protected BasicHitCollector makeHitCollector(Searcher searcher, QueryDescriptor qd)
    {
        // Unlike the plain BasicHitCollector, this collector gets the searcher, so it can work
        // with the hit documents as they are collected.
        return new AssemblyHitCollector(searcher);
    }

    protected ContentIdentifier makeHit(Document doc, QueryDescriptor qd)
    {
        ContentIdentifier id = null;
        // The id field name depends on the library, so each library's index can store its id under
        // a different field.
        String field = _config.getIdField(qd.getLibrary()).name;
        String value = doc.get(field);
        // For example, library "media" with stored value "42" gives
        // MultimediaAssemblyIdentifier(42), and library "image" gives AssemblyIdentifier(42). A
        // value that parses to -1 gives null.
        int idValue = getIntForString(value, -1);
        if (idValue != -1)
        {
            if ("media".equals(qd.getLibrary()))
                id = new MultimediaAssemblyIdentifier(idValue);
            else
                id = new AssemblyIdentifier(idValue);
        }
        return id;
    }

    private static Analyzer makeAnalyzer()
    {
        return AssemblyAnalyzer.instance();
    }

    private OecSearchConfigurator _config = null;

}
