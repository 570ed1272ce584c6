package com.elmerel.search2.lucene.core;

import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.search2.core.BaseSearchContentFactory;
import com.elmerel.search2.core.HitList;
import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.parser.AdvancedQueryParser;
import com.elmerel.search2.lucene.core.parser.BolAdvancedSearchQueryParser;
import com.elmerel.search2.lucene.core.parser.BooleanQueryParser;
import com.elmerel.search2.lucene.core.parser.PhasedQueryParser;
import com.elmerel.search2.lucene.core.parser.QueryParser;
import com.elmerel.search2.lucene.core.search.BasicHitCollector;
import com.elmerel.search2.lucene.core.search.SearcherFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.primitives.IntList;
import org.apache.commons.pool.KeyedObjectPool;
import org.apache.commons.pool.impl.StackKeyedObjectPool;
import org.apache.log4j.Category;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Searcher;

/**
 * Base lucene-specific implementation of SearchContentFactory.
 */
public abstract class BaseLuceneSearchContentFactory extends BaseSearchContentFactory {

    /**
     * Maximum number of pooled searchers per library.
     */
    protected final static int _MAX_POOL_SIZE_PER_KEY;
    
    static {
        // The default of 10 is kept when the system property is absent or not an integer. parseInt
        // throws on null, and the catch swallows it.
        int maxPoolSize = 10;
        try {
            maxPoolSize = Integer.parseInt( System.getProperty( "com.elmerel.search2.lucene.core.BaseLuceneSearchContentFactory.POOL_SIZE" ) );
        } catch (Exception e) {
            /* no problem, default will be used */
        }
        _MAX_POOL_SIZE_PER_KEY = maxPoolSize;
    }

    /**
     * Logging category.
     */
    private final static Category _LOG = Category.getInstance( BaseLuceneSearchContentFactory.class );

    //------------------------------------------------------------------------
    // constructors
    //------------------------------------------------------------------------

	/**
	 * Creates a new SearchContentFactory with the specified SearchConfigurator.
     * @param config the SearchConfigurator to initialize this factory with.
	 */
    public BaseLuceneSearchContentFactory( SearchConfigurator config,
                                           Analyzer           analyzer,
                                           SearcherFactory    factory ) {
        // commons-pool's StackKeyedObjectPool caps how many idle searchers it keeps per key (per
        // library), not how many may be borrowed at once.
        this( config, analyzer, new StackKeyedObjectPool( factory, _MAX_POOL_SIZE_PER_KEY ) );
    }
    
	/**
	 * Initializes the SearchContentFactory with the specified SearchConfigurator.
     * @param config the SearchConfigurator to initialize this factory with.
	 */
    protected BaseLuceneSearchContentFactory( SearchConfigurator config,
                                              Analyzer           analyzer,
                                              KeyedObjectPool    pool ) {
        super();

        // set up the keyed pool for searchers
        setSearcherPool( pool );

        // set up the query parsers
        _bolParser      = new BolAdvancedSearchQueryParser( config, analyzer );
        // The construction order does not matter. The order of accept() checks in parseQuery
        // decides which parser is used.
        _advancedParser = new AdvancedQueryParser( config, analyzer );
        _booleanParser  = new BooleanQueryParser( config, analyzer );
        _phasedParser   = new PhasedQueryParser( config, analyzer );
    }

    //------------------------------------------------------------------------
    // searcher pool methods
    //------------------------------------------------------------------------

    protected void setSearcherPool( KeyedObjectPool pool ) {
        _pool = pool;
    }

    protected KeyedObjectPool getSearcherPool() {
        return _pool;
    }
    
    //------------------------------------------------------------------------
    // Implementation of SearchContentFactory
    //------------------------------------------------------------------------

    /**
     * Gets a hitlist consisting of ContentIdentifiers.
     * @param qd the query descriptor.
     * @return an ordered list of ContentIdentifiers that match the query.
     * @exception ContentFactoryException if an error occurs generating the hit list.
     */
    public HitList getHitListForQuery( QueryDescriptor qd ) throws ContentFactoryException {
        // get a Searcher from the pool
        Searcher searcher = null;
        HitList  hitList  = null;

        try {
            try {
                if ( _LOG.isDebugEnabled() ) {
                    _LOG.debug( "Library = " + qd.getLibrary() );
                    _LOG.debug( "SearcherPool = " + getSearcherPool() );
                }
                // The library name is the pool key. The same key must be passed to returnObject,
                // or the searcher goes back under another library.
                searcher = (Searcher) getSearcherPool().borrowObject( qd.getLibrary() );
            } catch ( Exception x ) {
                _LOG.error( "exception occurred borrowing Searcher from pool", x );
                throw new ContentFactoryException( x );
            }

            // This sits inside the outer try, so the searcher is returned to the pool even if
            // searching or building the hit list throws.
            BasicHitCollector collector = collectHits( searcher, qd );
            hitList = makeHitList( collector, searcher, qd );
        } finally {
            try {
                // The searcher stays null when borrowing failed, and there is then nothing to
                // return.
                if ( null != searcher ) {
                    getSearcherPool().returnObject( qd.getLibrary(), searcher );
                }
            } catch ( Exception x ) {
                // A failed return is only logged, so it neither replaces an exception already in
                // flight nor discards a hit list already built.
                _LOG.error( "exception occurred returning Searcher to pool", x );
            }
        }

        return hitList;
    }

    //------------------------------------------------------------------------
    // Protected methods
    //------------------------------------------------------------------------

    /**
     * Parses a lucene query, performs a lucene search.
     * @param searcher the searcher to execute the query with.
     * @param qd the lucene query descriptor.
     * @exception ContentFactoryException if an error occurs generating the hit list.
     */
    protected BasicHitCollector collectHits( Searcher searcher, QueryDescriptor qd ) throws ContentFactoryException {

        // parse the lucene query
        BasicHitCollector collector = null;
        // A null query means analysis removed every term, for example an all-stopword query.
        Query query = parseQuery( qd );

        // execute the lucene query
        // use an empty hit collector if the query was analyzed away
        if ( query != null ) {
            collector = makeHitCollector( searcher, qd );

            try {
                searcher.search( query, collector );
            } catch ( IOException x ) {
                _LOG.error( "exception occurred executing search: " + x );
                throw new ContentFactoryException( x );
            }
        } else {
            // An analyzed-away query gives an empty result rather than an error.
            collector = new BasicHitCollector();

            if ( _LOG.isDebugEnabled() ) {
                _LOG.debug( "query analyzed away - all stopwords: " + qd.getQuery() );
            }
        }

        return collector;

    } // collectHits( Searcher, lucene query descriptor )

    protected Query parseQuery( QueryDescriptor qd ) throws ContentFactoryException {

        // parse the lucene query and return the generated query
        Query query = null;

        try {
            // The first accepting parser wins. Reordering these checks changes which parser
            // handles a descriptor that several parsers accept.
            if ( _advancedParser.accept( qd ) ) {
                query = _advancedParser.parse( qd );
            } else if ( _bolParser.accept( qd ) ) {
                query = _bolParser.parse( qd );
            } else if ( _booleanParser.accept( qd ) ) {
                query = _booleanParser.parse( qd );
            } else if ( _phasedParser.accept( qd ) ) {
                query = _phasedParser.parse( qd );
            } else {
                _LOG.error( "no accepting parser for query descriptor: " + qd );
                throw new ContentFactoryException( "no accepting parser for query descriptor: " + qd );
            }
        } catch ( IOException x ) {
            _LOG.error( "exception occurred parsing query: " + qd );
            throw new ContentFactoryException( x );
        }

        if ( _LOG.isDebugEnabled() ) {
            _LOG.debug( "Given:\n" + qd + " generated:\n" + query );
        }

        return query;

    } // parseQuery( lucene query descriptor )

    /**
     * Makes a hit list using the specified searcher and query descriptor.
     * @param searcher the Searcher to apply the query to.
     * @param qd the query descriptor.
     * @return an ordered list of ContentIdentifiers that match the query.
     * @exception ContentFactoryException if an error occurs generating the hit list.
     */
    protected HitList makeHitList( BasicHitCollector collector, Searcher searcher,
        QueryDescriptor qd ) throws ContentFactoryException {

        // Offset and limit index into this score-ordered list, so paging follows ranking.
        IntList docIds = collector.getDocIdsByScore();

        // determine windowing parameters
        int windowsize = 0;

        // With 25 hits and offset 20, limit 10 gives min(5, 10) = 5 and limit -1 also gives 5.
        // With offset 30 the window is 0, an empty page.
        if ( qd.getOffset() < docIds.size() ) {
            if ( qd.getLimit() == -1 ) {
                windowsize = docIds.size() - qd.getOffset();
            } else {
                windowsize = Math.min( docIds.size() - qd.getOffset(), qd.getLimit() );
            }
        }

        List hits = new ArrayList( windowsize );
        List scores = new ArrayList( windowsize );

        // window the results
        for ( int i = 0; i < windowsize; i++ ) {
            int docId = docIds.get( qd.getOffset() + i );

            // extract the child document and convert it to a cid
            try {
                // Each windowed hit loads its stored document from the same searcher that produced
                // the doc id.
                Document doc = searcher.doc( docId );
                ContentIdentifier cid = makeHit( doc, qd );
                Float score = new Float( collector.getScoreForDocId( docId ) );

                // A hit and its score are added together, so the two lists stay parallel. A null
                // cid drops both, and the page can then be shorter than the window.
                if ( cid != null ) {
                    hits.add( cid );
                    scores.add( score );
                } else {
                    _LOG.warn( "received null cid for lucene doc id = " + docId );
                }
            } catch ( IOException x ) {
                _LOG.error( "error creating cid for lucene doc id = " + docId, x );
                throw new ContentFactoryException( x );
            }

        }

        if ( _LOG.isDebugEnabled() ) {
            _LOG.debug( "total hits: " + docIds.size() );
            _LOG.debug( "calculated window size: " + windowsize );
            _LOG.debug( "actual window size: " + hits.size() );
        }
        
        // The total is the full match count before windowing and before null cids are dropped, not
        // the page size.
        return new ScoredListHitList( hits, scores, qd, qd.getOffset(), docIds.size() );

    } // makeHitList( collector, searcher, query descriptor )

    /**
     * Extracts the content identifier from the specified document.
     * @param doc a Lucene document instance generated by an indexer.
     * @param qd the query descriptor.
     * @return the ContentIdentifier for the document, or null if one could not be made.
     */
    protected abstract ContentIdentifier makeHit( Document doc, QueryDescriptor qd );

    /**
     * Gets the default hit collector for searching with.
     * @param searcher the actual lucene searcher to use.
     * @return a hit collector instance to search with.
     */
    protected abstract BasicHitCollector makeHitCollector( Searcher searcher, QueryDescriptor qd );
    
    /**
     * Method to convert a string to an int with provided default numeric value.
     * 
     * @param str    string to convert
     * @param def    default value to use if conversion fails
     * @return int  resulting value
     */
    protected int getIntForString( String str, int def ) {
        // A null or non-numeric string yields the caller's default.
        if ( str != null ) {
            try {
                def = Integer.parseInt( str );
            } catch ( NumberFormatException numX ) {
                // do nothing, def value was already initialized
            }
        }
        
        return def;
    }

	//------------------------------------------------------------------------
	// Fields
	//------------------------------------------------------------------------

    private KeyedObjectPool _pool         = null;
    private QueryParser     _bolParser      = null;
    private QueryParser     _advancedParser = null;
    private QueryParser     _booleanParser  = null;
    private QueryParser     _phasedParser   = null;

} // BaseLuceneSearchContentFactory
