package com.elmerel.cd.model;

import com.elmerel.cd.content.search.elements.HitListContent;
import com.elmerel.cd.message.SearchLibraryRequestPredicate;
import com.elmerel.cd.message.SearchRequest;
import com.elmerel.cd.message.SearchResultsAvailable;
import com.elmerel.cd.util.Procedure;
import com.elmerel.cd.util.ProcedureSequence;
import com.elmerel.cd.util.ThreadingUtil;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.AdvancedQueryDescriptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Searches every content type for one query and publishes the results as SearchResultsAvailable
 * messages. It keeps the latest results per content type for getResults.
 */
public class SearchModel
{
    /////////////////////////////////////////////////////////////////
    // public static constants
    /////////////////////////////////////////////////////////////////
    
    public static final String ALL_OEC_LIBRARIES = "ALL_OEC";

    /////////////////////////////////////////////////////////////////
    // constructors
    /////////////////////////////////////////////////////////////////
    
    /**
     * default constructor
     */
    public SearchModel ()
    {
        registerListeners ();
    }

    /////////////////////////////////////////////////////////////////
    // public functions
    /////////////////////////////////////////////////////////////////
    
    public HitListContent getResults     (ContentType key)
    {
        // Returns null when that type stored no hits, or when no search has run yet.
        return (HitListContent)this._resultsByContentType.get (key);
    }

    protected void doNotCallThisMethodIfYourNameIsntEncyclopediaSearchModel(QueryDescriptor qd)
    {
        this.dosearch(qd);
    }

    /**
     * (re-)register our listeners
     */
    private void registerListeners ()
    {
        // Any message matching the ALL_OEC_LIBRARIES predicate starts a search. The cast assumes
        // every such message is a SearchRequest.
        Broadcaster.get().registerListener(new SearchLibraryRequestPredicate(ALL_OEC_LIBRARIES), 
                                           new MessageListener()
                                           {
                                               public void handleMessage(Message msg)
                                               {
                                                   SearchRequest request = (SearchRequest)msg;
                                                   SearchModel.this.dosearch(request.getQueryDescriptor());
                                               }
                                           }
                                           );
    }

    
    /**
     * we have to do things in a specific order:
     * <ol>
     * <li> for each content type, do a search
     * <li> if there no results for all content types, and if the query is not an advanced search
     * then do a fuzzy search for all content types
     * <li> broadcast a message when we are done that way the gui can update 
     * </ol>
     *
     * @param qd a well formed qd
     */
    private void dosearch(QueryDescriptor qd)
    {
        // clears out the knowledge of the previous searches
        _resultsByContentType.clear();
        
        // now we need to build a procedure sequence based on this qd
        ProcedureSequence proc = new ProcedureSequence(false);
        
        // All procedures share one map keyed by content type. A type whose search returned null
        // hits stays absent from it.
        proc.addProcedure(new SearchProcedure(ContentType.ARTICLE, getQueryDescriptor( ContentType.ARTICLE   , qd, false),_resultsByContentType));
        proc.addProcedure(new SearchProcedure(ContentType.IMAGE  , getQueryDescriptor( ContentType.IMAGE     , qd, false),_resultsByContentType));
        proc.addProcedure(new SearchProcedure(ContentType.MULTIMEDIA, getQueryDescriptor(ContentType.MULTIMEDIA, qd, false),_resultsByContentType));
        
        // if the search was not advanced, then we will do a fuzzy search behind
        // their back, and replace the result sets.
        if(!(qd instanceof AdvancedQueryDescriptor))
        {
            // The fuzzy descriptors are built now, but they only run if IfNoResultsFoundProcedure
            // finds no hits.
            ProcedureSequence fuzzySearch = new ProcedureSequence(false);
            fuzzySearch.addProcedure(new SearchProcedure(ContentType.ARTICLE , getQueryDescriptor(ContentType.ARTICLE   , qd, true),_resultsByContentType));
            fuzzySearch.addProcedure(new SearchProcedure(ContentType.IMAGE   , getQueryDescriptor(ContentType.IMAGE     , qd, true),_resultsByContentType));
            fuzzySearch.addProcedure(new SearchProcedure(ContentType.MULTIMEDIA , getQueryDescriptor(ContentType.MULTIMEDIA, qd, true),_resultsByContentType));
            
            // This must come after the three exact searches and before SearchDoneProcedure, so the
            // done step broadcasts whichever result set remains.
            proc.addProcedure(new IfNoResultsFoundProcedure(this, _resultsByContentType,fuzzySearch));
        }
        // Listeners receive results only through the messages this step sends, not through a
        // return value.
        proc.addProcedure(new SearchDoneProcedure                           (this,_resultsByContentType));
        
        ThreadingUtil.getInstance().run( new WaitCursorProcedure(proc));
        
    }
    private QueryDescriptor getQueryDescriptor(ContentType ct, QueryDescriptor qd, boolean fuzzySpell)
    {
        QueryDescriptor result = null;
        
        // The advanced branch ignores fuzzySpell, so it always builds a plain advanced query.
        if(qd instanceof AdvancedQueryDescriptor)
        {
            AdvancedQueryDescriptor aqd = (AdvancedQueryDescriptor)qd;
            
            result = new AdvancedQueryDescriptor(aqd.getQuery(), getLibraryName(ct), 0, 1, aqd.getSearchType(), aqd.getSearchTarget());
        }
        else
        {
            // Builds a new descriptor from qd, then sets the library, the fuzzy flag and a limit
            // of 1 for this content type.
            result = new QueryDescriptor(qd);
            result.setLibrary(getLibraryName(ct));
            result.setFuzzyQuery(fuzzySpell);
            result.setLimit(1);
        }
        
        return result;
    }
    private String getLibraryName(final ContentType contentType)
    {
        if (contentType== ContentType.ARTICLE)
        {
            if (LibraryModel.instance().getLibrary() == Library.CONCISE || LibraryModel.instance().getLibrary() == Library.READY_REF)
            {
                return "concise";
            }
            else
            {
                if (LibraryModel.instance().getLibrary().getContentSource() == ContentSourceType.EB)
                {
                    return "eb";
                }
                else if (LibraryModel.instance().getLibrary().getContentSource()== ContentSourceType.EBI)
                {
                    return "ebi";
                }
                else if (LibraryModel.instance().getLibrary().getContentSource()== ContentSourceType.EBK)
                {
                    return "ebk";
                }
            }
        }
        else if (contentType== ContentType.IMAGE)
        {
            return "image";
        }
        else if (contentType== ContentType.MULTIMEDIA)
        {
            return "media";
        }
        
        return null;
    }
    
    
    
    /////////////////////////////////////////////////////////////////
    // private members
    /////////////////////////////////////////////////////////////////
    
    private Map _resultsByContentType  = new HashMap       ();
    
    /////////////////////////////////////////////////////////////////
    // constants
    /////////////////////////////////////////////////////////////////
    
    private final static int RESULTS_PER_FETCH = 1;
    
        
    /////////////////////////////////////////////////////////////////
    // procedure classes used to do the searching
    /////////////////////////////////////////////////////////////////
    /**
     * This is called when all of the subsearches do not return anything. It will then
     * run a specific search that is contained in it.
     *
     */
    private static class IfNoResultsFoundProcedure extends Procedure
    {
        private Procedure _delegate   = null;
        private Map       _hitlists   = null;
        private final SearchModel searchModel;
        
        /**
         * Constructor
         */
        IfNoResultsFoundProcedure(SearchModel searchModel, Map hitlists, Procedure del)
        {
            this.searchModel = searchModel;
            _delegate = del;
            _hitlists = hitlists;
        }
        
        protected void execute()
        throws Exception
        {
            // An empty map counts as no results. The fuzzy pass therefore also runs when every
            // exact search returned null hits.
            if ( null != _delegate && allHitListContentsAreEmpty(_hitlists))
            {
                // The map is cleared first, so the exact sets with zero counts are not broadcast
                // alongside the fuzzy ones.
                _hitlists.clear();
                
                _delegate.run();
            }
        }
        
        
        private boolean allHitListContentsAreEmpty(Map map)
        {
            for (Iterator iter = map.values().iterator(); iter.hasNext(); )
            {
                HitListContent c = (HitListContent) iter.next();
                // A single type with a positive total count is enough to skip the fallback.
                if (c.getTotalResultCount() > 0) return false;
            }
            
            return true;
        }
    }
    
    /**
     * runs when all of the search procedures have completed their search,
     * and then sends out a message for each result set
     */
    private static class SearchDoneProcedure extends Procedure
    {
        /**
         * map that the completed search puts its results in
         */
        private Map       _results     = null;
        
        
        /**
         * the owning search model
         */
        private final SearchModel searchModel;
        
        /**
         * constructor
         * @param results is where the results from the search are kept
         */
        SearchDoneProcedure(SearchModel searchModel, Map results)
        {
            this.searchModel = searchModel;
            _results = results;
        }
        
        /**
         * runs and sends message when it is done
         */
        protected void execute( ) throws Exception
        {
            // One message is sent per stored type, and types without stored hits get none. The map
            // is a HashMap, so the message order is not fixed.
            for ( Iterator itr = _results.keySet().iterator(); itr.hasNext(); )
            {
                ContentType contentType = ( ContentType ) itr.next();
                HitListContent hits = (HitListContent)_results.get( contentType );
                
                Broadcaster.get().broadcastMessage( new SearchResultsAvailable( contentType, hits ) );
            }
        }
    }
    
}
