/*
 * Lucene search factory for the article libraries. It accepts a query only if the base factory
 * accepts it and its library is one of five names, and it analyzes queries with the shared
 * ArticleAnalyzer. The base class runs the search and calls makeHitCollector and makeHit. Hits are
 * gathered by a plain BasicHitCollector, and each matched document becomes an ArticleIdentifier
 * built from its tocId and articleId fields.
 */
package com.elmerel.search2.oec;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.BaseLuceneSearchContentFactory;
import com.elmerel.search2.lucene.core.search.BasicHitCollector;
import com.elmerel.search2.lucene.core.search.SearcherFactory;

import org.apache.log4j.Category;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.search.Searcher;

public class ArticleSearchContentFactory
        extends BaseLuceneSearchContentFactory {

    public ArticleSearchContentFactory()
    {
        // With no arguments, the factory uses the configurator returned by
        // OecSearchConfiguratorImpl.getInstance().
        this(OecSearchConfiguratorImpl.getInstance());
    }

    public ArticleSearchContentFactory(OecSearchConfigurator config)
    {
        // makeAnalyzer is static, so it can be called before super() runs and supply the analyzer
        // argument.
        super(config, makeAnalyzer(), new SearcherFactory(config));
        _config = config;
    }

    /** @see com.elmerel.contentfactory.ContentFactory#accept(ContentIdentifier) */
    public boolean accept(ContentIdentifier cid)
    {
        // The library names are checked only after the base check passes, and only then is the
        // identifier cast to QueryDescriptor. A library outside the five names is rejected even if
        // the base check accepted it.
        boolean accept = super.accept(cid);
        if (accept) {
            QueryDescriptor qd = (QueryDescriptor) cid;
            String lib = qd.getLibrary();
            accept = ("eb".equals(lib) || "standard".equals(lib)
                    || "ebi".equals(lib) || "ebk".equals(lib)
                    || "ebc".equals(lib));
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
        // Both ids are read as stored strings and parsed with -1 as the fallback. For example,
        // tocId "12" with articleId "345" gives ArticleIdentifier(345, 12), with the article id
        // first.
        final String sTocId = doc.get("tocId");
        final String sArticleId = doc.get("articleId");
        int tocId = getIntForString(sTocId, -1);
        int articleId = getIntForString(sArticleId, -1);
        // If either id parses to -1, the method returns null instead of an identifier.
        if (articleId != -1 && tocId != -1)
            cid = new ArticleIdentifier(articleId, tocId);
        return cid;
    }

    private static Analyzer makeAnalyzer()
    {
        return ArticleAnalyzer.instance();
    }

    private OecSearchConfigurator _config = null;

    /** logger */
    protected static final Category _LOG = Category.getInstance(ArticleSearchContentFactory.class);

}
