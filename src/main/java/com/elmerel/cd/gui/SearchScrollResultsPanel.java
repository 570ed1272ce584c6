/*
 * Shows search hits as a scrolling list of cards while holding only a window of the hit list at a
 * time. setResults resets the window to the first 501 hits (fewer if there are fewer), fetches
 * that window and displays it. As each card is asked for through renderResult,
 * ensureResultAvailable widens the window when visible cards fall outside it and fetches again.
 * updateHits is the only place that replaces _hits, rebuilding the query for the current window
 * and running it through the current library's search hit-list factory.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.content.search.elements.HitListContent;
import com.elmerel.cd.content.tuples.ContentIdentifierTuple;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.search2.core.QueryDescriptor;

import org.apache.log4j.Category;

/**
 * A SearchScrollResultsPanel is a specialized <code>ScrollResultsPanel</code> which
 * displays SearchCardComponents for search results.
 */
public class SearchScrollResultsPanel extends ScrollResultsPanel {
private static final Category _log = Category.getInstance(SearchScrollResultsPanel.class);
     
    /**
     * Holds the most recently fetched window of hits; null before setResults and after terminate.
     */
    private HitListContent _hits = null;
    
/** The number of search hits to load with each fetch of search results from the 
  * ContentFactory
  */
    private static final int SMALL_RESULTS_PER_FETCH = 50;
    private static final int LARGE_RESULTS_PER_FETCH = 500;
    /**
     * Inclusive bounds of the fetched window; each fetch asks for upper minus lower plus one
     * results.
     */
    private int              _lowerResultIndex;
    private int              _upperResultIndex;
    
  /**
    * Clears the HitListContent so we don't get any more search results.
    */  
	public void terminate() {
        super.terminate();
        _hits = null;
	}
    

    
    protected SearchCardComponent createCardComponent() {
        return new SearchCardComponent();
    }


    protected int getResultCount() {
        return _hits.getTotalResultCount();
    }


    /**
     * Returns false only when no hit exists at the index; a rendering exception is logged and the
     * card still counts as rendered.
     */
    protected boolean renderResult(int resultIndex, SearchCardComponent component) {
        ensureResultAvailable(resultIndex);
        ContentIdentifierTuple result = _hits.getResult(resultIndex);
        if (result == null) {
            _log.warn("no search result available for SearchCardComponent");
            return false;
        }
        else {
            _log.debug("rendering SearchCardComponent");
            try {
                component.renderSearchResult(result);
            }
            catch (Exception ex) {
                _log.error("error rendering result " + result, ex);
            }
        }
        return true;
    }
    

    /**
     * Sets the results for this panel.
     * @param res HitListContent containing search result identifiers
     * @throws ContentFactoryException if the results cannot be loaded
     */
    public void setResults( HitListContent res) throws ContentFactoryException {
        if (_log.isDebugEnabled()) {
            _log.debug("total result count: " + res.getTotalResultCount());
        }
        _lowerResultIndex = 0;
        // For 120 hits the window is 0..119; for 1000 hits it is 0..500, i.e. 501 results; with no
        // hits upper becomes -1 and the fetch limit 0.
        _upperResultIndex = Math.min(LARGE_RESULTS_PER_FETCH, res.getTotalResultCount() - 1);
        _hits = res;
		updateHits();
        displayResults();
	}



    /**
     * Make sure the results (hits) list is prepared to show result number index
     * @param index int result index
     */
    private synchronized void ensureResultAvailable(int index) {
        try {
            int resultSize;
            // While scrolling only 50 extra hits are fetched, otherwise 500.
            if (isScrolling()) {
                resultSize = SMALL_RESULTS_PER_FETCH;
            }
            else {
                resultSize = LARGE_RESULTS_PER_FETCH;
            }
            if (index < _lowerResultIndex) {
                // Only the lower bound moves, so the window grows downward instead of sliding.
                _lowerResultIndex = Math.max(0, _lowerResultIndex - resultSize);
            }

            else if (Math.min(index + getNumComponents() - 1, getResultCount() - 1) > _upperResultIndex) {
                // Example: 1000 hits, upper 500, 10 cards, index 495; the last visible card 504
                // exceeds 500, so upper becomes min(999, 500+10+500) = 999, or 560 while
                // scrolling.
                _upperResultIndex = Math.min(getResultCount() - 1, Math.max(_upperResultIndex, index) + getNumComponents() + resultSize);
            }
            else {
                // The window already covers every visible card, so nothing is fetched.
                return;
            }
            updateHits();
        }
        catch (ContentFactoryException ex) {
            // Load failures are only logged; renderResult then reads whatever _hits holds.
            _log.error("Couldn't load results", ex);
        }
    }


    /**
     * Grabs another chunk of search results
     * @throws ContentFactoryException if the results cannot be loaded
     */
    private void updateHits() throws ContentFactoryException {
        if (_log.isDebugEnabled()) {
            _log.debug("loading from: " + _lowerResultIndex + " to: " + _upperResultIndex);
        }
        
        long startTime = System.currentTimeMillis();
        
        final ContentIdentifier id = _hits.getContentIdentifier();
        final int offset = _lowerResultIndex;
        final int limit = _upperResultIndex - _lowerResultIndex + 1;
        if (_log.isDebugEnabled()) {
            _log.debug("ContentIdentifier: " + id + ", offset: " + offset + ", limit: " + limit);
        }
        // Narrows the current query to results offset through offset+limit-1 before running it
        // again.
        QueryDescriptor qd = ((QueryDescriptor)id).shiftQueryDescriptor(offset, limit);
        Library library = LibraryModel.instance().getLibrary();
        ContentBundle contentBundle = ContentManager.getInstance().getContentBundle( library.getId() );
        // The bundle comes from the current library, but the factory in it is chosen by the
        // library recorded in the query.
        ContentFactory hitsFactory = (ContentFactory)contentBundle.getSearchHitListFactories().get(qd.getLibrary());
        _hits = (HitListContent)hitsFactory.getContentElement(qd);

        if (_log.isDebugEnabled()) {
            _log.debug("hits size: " + _hits.getTotalResultCount());
        }
        if (_log.isDebugEnabled()) {
            _log.debug("It took " + (System.currentTimeMillis() - startTime) + " millis to grab " + limit + " results");
        }
    }
    
}
