/*
 * Another way to run searches: callers queue SearchProcedures that share one result map, then
 * running this procedure appends a step that broadcasts each stored list and runs the queue inside
 * a wait-cursor wrapper on the calling thread. All searches should be added before it runs,
 * because each call of execute appends another done step to the same sequence.
 */
package com.elmerel.cd.model;

import com.elmerel.cd.content.search.elements.HitListContent;
import com.elmerel.cd.message.SearchResultsAvailable;
import com.elmerel.cd.util.Procedure;
import com.elmerel.cd.util.ProcedureSequence;
import com.elmerel.message.Broadcaster;
import com.elmerel.search2.core.QueryDescriptor;

import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Category;

public class SearchRunner extends Procedure {
    
    private static final Category LOG = Category.getInstance( SearchRunner.class );

    /**
     * Queued searches, in the order they were added; the done step is appended when execute runs.
     */
    private ProcedureSequence _searchProcedures = new ProcedureSequence(false);
    private Map _results;
    
    public SearchRunner(Map results) {
	_results = results;
    }
    
    public void addSearchProcedure( ContentType type, QueryDescriptor contentId ) {
	_searchProcedures.addProcedure(new SearchProcedure(type, contentId, _results));
    }
    
    
    protected void execute() throws Exception {
	// Appended after every queued search, so it sees all the results they stored.
	_searchProcedures.addProcedure(new SearchDoneProcedure(this));
	WaitCursorProcedure proc = new WaitCursorProcedure(_searchProcedures);
	proc.run(); // run synchronously
	// A failure captured by the wrapper is only logged here; execute itself does not throw it.
	if (proc.isException()) {
	    LOG.error("exception occurred during search", proc.getException());
	}
    }
    
    /**
     * Broadcasts one SearchResultsAvailable per entry in the runner's map, each of which
     * SearchModel's listener counts.
     */
    private static class SearchDoneProcedure extends Procedure {
	
	private final SearchRunner _runner;
	
	private SearchDoneProcedure(SearchRunner runner) {
	    _runner = runner;
	}
	
	protected void execute() throws Exception {
	    Iterator itr = _runner._results.keySet().iterator();
	    while (itr.hasNext()) {
		ContentType contentType = (ContentType) itr.next();
		HitListContent hits =
		    (HitListContent) _runner._results.get(contentType);
		if ( LOG.isDebugEnabled() ) {
		    LOG.debug("setting results for content type "
			+ contentType );
		    LOG.debug("got " + hits.getTotalResultCount() + " hits" );
		}
		Broadcaster.get().broadcastMessage(new SearchResultsAvailable(contentType, hits));
	    }
	}
    }
}
