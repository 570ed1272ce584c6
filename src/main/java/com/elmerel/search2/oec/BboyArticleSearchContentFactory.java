/*
 * Article factory for the "bboy" library. It uses the shared ArticleAnalyzer and a
 * BboyHitCollector, so results come back grouped by year. Each hit becomes an ArticleIdentifier
 * built from the document's tocId and articleId fields.
 */
package com.elmerel.search2.oec;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.BaseLuceneSearchContentFactory;
import com.elmerel.search2.lucene.core.search.BasicHitCollector;
import com.elmerel.search2.lucene.core.search.SearcherFactory;

import org.apache.log4j.Category;
import org.apache.lucene.document.Document;
import org.apache.lucene.search.Searcher;

public class BboyArticleSearchContentFactory
        extends BaseLuceneSearchContentFactory {

    public BboyArticleSearchContentFactory()
    {
        this(OecSearchConfiguratorImpl.getInstance());
    }

    public BboyArticleSearchContentFactory(OecSearchConfigurator config) {
        // This reuses the article analyzer singleton instead of keeping its own analyzer, so
        // queries here are analyzed the same way as queries to the article libraries.
        super(config, ArticleAnalyzer.instance(), new SearcherFactory(config));
    }

    /** @see com.elmerel.contentfactory.ContentFactory#accept(ContentIdentifier) */
    public boolean accept(ContentIdentifier id) {
        // Accepts only when the base check passes and the library is exactly "bboy". The && makes
        // sure the cast happens only after the base check succeeds.
        return (super.accept(id) && "bboy".equals(((QueryDescriptor) id).getLibrary()));
    }

    protected BasicHitCollector makeHitCollector(Searcher searcher, QueryDescriptor qd) {
        // A new collector is made for each search, because it keeps per-year buckets that fill up
        // while that search runs.
        return new BboyHitCollector(searcher);
    }

    protected ContentIdentifier makeHit(Document doc, QueryDescriptor qd) {
        ContentIdentifier id = null;
        final String sTocId = doc.get("tocId");
        int tocId = getIntForString(sTocId, -1);
        final String sArticleId = doc.get("articleId");
        int articleId = getIntForString(sArticleId, -1);
        // Both fields must parse to something other than -1. For example, tocId "7" with articleId
        // "90" gives ArticleIdentifier(90, 7).
        if (tocId != -1 && articleId != -1)
            id = new ArticleIdentifier(articleId, tocId);
        // The debug message can show null when a hit lacked a usable id.
        if (_LOG.isDebugEnabled())
            _LOG.debug("generated id for hit: " + id);
        return id;
    }

    /** logger */
    private final static Category _LOG = Category.getInstance(BboyArticleSearchContentFactory.class);

}
