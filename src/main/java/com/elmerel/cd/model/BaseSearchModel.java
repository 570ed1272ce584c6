/*
 * Provides the common flow for a search model: a query string, a most-recent-first list of past
 * queries, and a map of hit lists keyed by content type. A search starts either from search() or
 * from a broadcast message that matches the subclass's request predicate; the message path first
 * stores the message's query. Both paths then announce the subclass's pre-search message, clear
 * old hits, record the query and call executeSearch. By default executeSearch gathers the
 * subclass's search procedures into a SearchRunner that is given the shared hit map, then hands
 * the runner to ThreadingUtil.
 */
package com.elmerel.cd.model;

import com.elmerel.cd.content.search.elements.HitListContent;
import com.elmerel.cd.message.SearchQueryMessage;
import com.elmerel.cd.util.LangUtil;
import com.elmerel.cd.util.ThreadingUtil;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.message.MessagePredicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;

public abstract class BaseSearchModel
{
    private static final Category LOG = 
        Category.getInstance(BaseSearchModel.class);
    
    private String _query = null;
    
    //List<String>
    private List _recentSearches = new ArrayList();

    //Map<ContentType, HitListContent>
    private Map _resultHitsMap = new HashMap();
    
    protected BaseSearchModel()
    {
        registerListeners();    
    }
    
    private void registerListeners() {
        // This runs from the base constructor, so getSearchRequestPredicate is called before the
        // subclass constructor body and must not depend on fields that body sets.
        Broadcaster.get().registerListener(getSearchRequestPredicate(), 
            new MessageListener() {
                public void handleMessage(final Message message) {
                    final SearchQueryMessage sqm = (SearchQueryMessage) message;
                    setQuery(sqm.getQuery());
                    privatesearch();
                }            
            }        
        );
    }
    
    protected abstract Message getPreSearchMessage();
    protected abstract MessagePredicate getSearchRequestPredicate();
    protected abstract void addSearchProcedures(String query, SearchRunner runner);
    
    /**
     * Returns the live list, so changes a caller makes appear here too.
     */
    public List getRecentSearches() {
        return _recentSearches;
    }
    
    public String getQuery() {
        //the query can be null
        return null == _query ? "" : _query;
    }     

    /**
     * @return - true if query changed, false otherwise
     */
    public boolean setQuery(String query) {
        if(LangUtil.isDifferent(_query, query)) {
            if(LOG.isDebugEnabled()) {
                LOG.debug("setting query: old query: " + _query 
                  + ", new query: " + query);
            }
            
            _query = query;
            return true;
        }

        return false;
    }
    
    public void clearQuery() {
        setQuery(null);
    }

    public void search() {
        privatesearch();
    }

    private void privatesearch()         
    {
        if(LOG.isDebugEnabled()) {
            LOG.debug("running search with query " + getQuery());
            LOG.debug("type is: " + getSearchRequestPredicate());
        }        

        Broadcaster.get().broadcastMessage(getPreSearchMessage());

        // Hits from the previous query are dropped before the new search starts, so getResults
        // gives null for every type until something puts new results in the map.
        _resultHitsMap.clear();
        setMostRecentSearch(getQuery());
        executeSearch();
    }
    
    /**
     * Passes the search procedures to the ThreadingUtil to run
     */
    protected void executeSearch() {
        final SearchRunner runner = new SearchRunner(_resultHitsMap);
        addSearchProcedures(getQuery(), runner);

        ThreadingUtil.getInstance().run(runner);
    }    
    
    /**
     * Removing first keeps each query only once and moves a repeat to the front: with [b, a],
     * searching a gives [a, b]. A cleared query is recorded as the empty string, because getQuery
     * maps null to "".
     */
    private void setMostRecentSearch(final String query) {  
        _recentSearches.remove(query);
        _recentSearches.add(0, query);
    }

    public HitListContent getResults(ContentType contentType) {
        return (HitListContent) _resultHitsMap.get(contentType);
    }
}
