/*
 * Shared search flow for subclasses, which supply a request predicate, a pre-search message and
 * search procedures. A matching SearchQueryMessage, or a direct search() call, runs the search in
 * this order: broadcast the pre-search message, clear the old results, move the query to the front
 * of the recent list, then hand a SearchRunner filled by addSearchProcedures to ThreadingUtil. The
 * runner is given the shared result map, which getResults reads by content type.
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
    protected BaseSearchModel()
    {
        // This runs inside the constructor, so the subclass's getSearchRequestPredicate is called
        // before that subclass's instance fields are initialized. It must not depend on them.
        registerListeners();
    }

    private void registerListeners()
    {
        Broadcaster.get().registerListener(
            getSearchRequestPredicate(),
            new MessageListener()
            {
                public void handleMessage(Message msg)
                {
                    // setQuery's result is ignored, so a request always searches, even when the
                    // query is unchanged.
                    setQuery(((SearchQueryMessage)msg).getQuery());
                    privatesearch();
                }
            });
    }

    protected abstract Message getPreSearchMessage();
    protected abstract MessagePredicate getSearchRequestPredicate();
    protected abstract void addSearchProcedures(String query, SearchRunner runner);

    public List getRecentSearches() { return _recentSearches; }
    /**
     * A null query is reported as an empty string. The recent list and the search therefore get ""
     * rather than null.
     */
    public String getQuery() { return (null == _query) ? "" : _query; }
    public boolean setQuery(String query)
    {
        // Returns true only when the query actually changes. Setting null over null returns false.
        if (LangUtil.isDifferent(_query, query)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("setting query: " +
                          "old query: " + _query + ", " +
                          "new query: " + query);
            }
            _query = query;
            return true;
        }
        return false;
    }

    public void clearQuery() { setQuery(null); }

    public void search() {privatesearch();}
    private void privatesearch()
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("running search with query " + getQuery());
            LOG.debug("type is: " + getSearchRequestPredicate());
        }
        Broadcaster.get().broadcastMessage(getPreSearchMessage());
        // Old hits are cleared before the new runner starts, so getResults does not return results
        // from the previous query.
        _resultHitsMap.clear();
        setMostRecentSearch(getQuery());
        executeSearch();
    }

    protected void executeSearch()
    {
        SearchRunner runner = new SearchRunner(_resultHitsMap);
        addSearchProcedures(getQuery(), runner);
        ThreadingUtil.getInstance().run(runner);
    }

    private void setMostRecentSearch(String query) {
        // Removing first keeps one entry per query, newest first. For example, [b, a] followed by
        // a search for a gives [a, b]. The list has no size limit.
        _recentSearches.remove(query);
        _recentSearches.add(0, query);
    }

    protected HitListContent getResults(ContentType contentType) {
        // Returns null when there are no hits stored for that content type.
        return (HitListContent)(_resultHitsMap.get(contentType));
    }
    /////////////////////////// fields ///////////////////////////
    private String _query = null;
    private List _recentSearches = new ArrayList();
    private Map _resultHitsMap = new HashMap();
    private static final Category LOG = Category.getInstance(BaseSearchModel.class);
}
