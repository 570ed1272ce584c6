/*
 * Runs a full-library search and gathers the hit lists into one result group, driven by broadcast
 * messages. The constructor registers three listeners and resets: an AboutToSearchEncyclopedia
 * message resets, a matching SearchRequest calls doSearch, and each SearchResultsAvailable message
 * bumps a counter. doSearch queues one strict search per instruction, all writing into the shared
 * _hitlists map, then a fuzzy pass that runs only if every strict list is empty, then a step that
 * broadcasts one SearchResultsAvailable per stored list. When the counter reaches the number of
 * instructions, the non-empty lists are wrapped in instruction order and sent out in a
 * FinishedSearchingEncyclopedia message.
 */
package com.elmerel.cd.model;

import com.elmerel.cd.content.search.elements.HitListContent;
import com.elmerel.cd.message.AboutToSearchEncyclopedia;
import com.elmerel.cd.message.FinishedSearchingEncyclopedia;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;

/**
 * The search request model.  Invokes a search for a user specified key word
 * or phrase to populate the navigator hit lists in a multi-library environment.
 *
 */
public class SearchModel {

  ///////////////////////////////////////////////////////////////////////////////
   //
   // Variables.
   //
   ///////////////////////////////////////////////////////////////////////////////

   private final static Category _LOG = Category.getInstance( SearchModel.class );

   /**
    * Key for the SearchLibraryRequestPredicate; only search requests that predicate accepts reach
    * doSearch.
    */
   public static final String ALL_OEC_LIBRARIES = "ALL_OEC";

   /**
    * Number of search instructions, which is also the number of SearchResultsAvailable messages
    * that completes a search.
    */
   private int _hitlistTotal;
   /**
    * SearchResultsAvailable messages received since the last reset.
    */
   private int _hitlistCount;

   /**
    * Instructions of the current library, reloaded on each reset; doSearch and allHitListsReturned
    * both walk them in this list order.
    */
   private List _searchInstructions;

   /**
    * Results keyed by content type and passed by reference to every procedure doSearch builds;
    * reset swaps in a new map, so procedures created before a reset keep writing into the old one.
    */
   private HashMap _hitlists;

   ///////////////////////////////////////////////////////////////////////////////
   //
   // Constructor
   //
   ///////////////////////////////////////////////////////////////////////////////

   public SearchModel() {
       // reset reads the current library's search instructions through LibraryModel, so a library
       // must already be loaded when this model is built.
       registerListeners();
       reset();
   }

   ///////////////////////////////////////////////////////////////////////////////
   //
   // Message Listeners.
   //
   ///////////////////////////////////////////////////////////////////////////////

   private void registerListeners() {

       Broadcaster.get().registerListener( AboutToSearchEncyclopedia.INSTANCEOF, new MessageListener() {
           public void handleMessage( Message msg ) {
               reset();
           }
       });

       // The cast to SearchRequest relies on the predicate passing only search requests.
       Broadcaster.get().registerListener( new SearchLibraryRequestPredicate( ALL_OEC_LIBRARIES ),  new MessageListener() {
           public void handleMessage( Message msg ) {
               doSearch( ((SearchRequest) msg).getQueryDescriptor() );
           }
       });

       // Every SearchResultsAvailable message counts, whichever code broadcast it.
       Broadcaster.get().registerListener( SearchResultsAvailable.INSTANCEOF, new MessageListener() {
           public void handleMessage( Message msg ) {
               hitListReturned();
           }
       });
   }

   ///////////////////////////////////////////////////////////////////////////////
   //
   // API.
   //
   ///////////////////////////////////////////////////////////////////////////////

   public void reset() {
       if ( _LOG.isDebugEnabled() ) _LOG.debug( "Resetting SearchModel..." );
       _hitlistTotal = 0;
       _hitlistCount = 0;
       _hitlists = new HashMap();

       // The total follows the instruction list; for example, three instructions mean the third
       // SearchResultsAvailable message triggers allHitListsReturned.
       _searchInstructions = LibraryModel.instance().getLibrary().getSearchInstructions();
       _hitlistTotal = _searchInstructions.size();
       if ( _LOG.isDebugEnabled() ) _LOG.debug( "SearchModel reset. " + _hitlistTotal + " search instructions found." );
   }

   /**
    * @return the hits of the latest search for that content type, or null when it has none
    */
   public HitListContent getResults( ContentType contentType ) {
       // Null when no procedure stored a hit list for that type, which includes a factory that
       // returned none.
       return (HitListContent) _hitlists.get( contentType );
   }

   private void doSearch( QueryDescriptor qd ) {
       // Strict pass: one SearchProcedure per instruction, each with its own descriptor aimed at
       // that instruction's index.
       ProcedureSequence root = new ProcedureSequence(false);
       for (int i = 0; i < _searchInstructions.size(); i++ ) {
           SearchInstruction s = (SearchInstruction) _searchInstructions.get( i );

           //
           //
           // Important:  Adds a full library search.
           //
           //
           root.addProcedure( new SearchProcedure(
                      s.getContentType(),
                      getQueryDescriptor( s, qd, false /* strict spelling */),
                      _hitlists
                  )
           );
       }

       //
       // !! Note order of construction !!
       //
       if (!(qd instanceof AdvancedQueryDescriptor))
       {
	   // The fuzzy sequence is built after every strict search and added before the done step, so
	   // its emptiness check sees the strict results and the broadcast reports whichever pass ran
	   // last; advanced queries get no fuzzy pass.
	   ProcedureSequence fuzzy = new ProcedureSequence(false);
	   for (int i = 0; i < _searchInstructions.size(); i++ ) {
	       SearchInstruction s = (SearchInstruction) _searchInstructions.get( i );

	       //
	       // Note: if the strict search found nothing, do a "fuzzy" search across all libraries.
	       //
	       fuzzy.addProcedure( new SearchProcedure(
					   s.getContentType(),
					   getQueryDescriptor( s, qd, true /* fuzzy spelling */ ),
					   _hitlists
				       )
		   );
	   } // for all search instructions
	   // The fuzzy searches run only when every strict hit list in the map reports zero results.
	   root.addProcedure(new IfNoResultsFoundProcedure(_hitlists, fuzzy));
       }

       // Added last, so it broadcasts whatever the map holds once the searches before it have run.
       root.addProcedure(new SearchDoneProcedure(_hitlists));

       // The sequence is wrapped so the wait-cursor count is raised before it starts and lowered
       // by the wrapper's finally step.
       ThreadingUtil.getInstance().run(new WaitCursorProcedure(root));
   }

    /**
     * Runs its delegate only when no hit list in the map has any results; an empty map counts as
     * all empty, so the fuzzy pass also runs when the strict searches stored nothing.
     */
    private static class IfNoResultsFoundProcedure extends Procedure
    {

        private Procedure _delegate;
        private Map _hitlists;

        IfNoResultsFoundProcedure(Map hitlists, Procedure del)
        {
            _delegate = null;
            _hitlists = null;

            _delegate = del;
            _hitlists = hitlists;
        }

        protected void execute()
            throws Exception
            {
                if ( null != _delegate  &&  allHitListContentsAreEmpty(_hitlists) )
                {
                    // The empty strict lists are dropped first, so only fuzzy results reach the
                    // done step.
                    _hitlists.clear();
                    _delegate.run();  // run synchronously
                }
            }

        private boolean allHitListContentsAreEmpty(Map aMap)
        {
            Iterator iter = aMap.values().iterator();
            while (iter.hasNext())
            {
                HitListContent c = (HitListContent)iter.next();
                // A single list with one or more hits ends the scan.
                if ( c.getTotalResultCount() > 0 )
                    return false;
            }
        return true;
        }
    } // IfNoResultsFoundProcedure

    /**
     * Broadcasts one SearchResultsAvailable per map entry, in the map's iteration order; a content
     * type with no stored hits gets no message.
     */
    private static class SearchDoneProcedure extends Procedure {

        private Map _results;

        SearchDoneProcedure(Map results) {
            _results = null;
            _results = results;
        }

        protected void execute() throws Exception {
            Iterator itr = _results.keySet().iterator();
            while (itr.hasNext()) {

                ContentType contentType = (ContentType) itr.next();
                HitListContent hits = (HitListContent) _results.get(contentType);

                Broadcaster.get().broadcastMessage(new SearchResultsAvailable(contentType, hits));
            }
        }
    } // SearchDoneProcedure

    /**
     * Builds a new descriptor from the query, keeping the advanced subtype when the query has it,
     * then sets the fuzzy flag and the target library on that new object rather than on qd.
     */
    private QueryDescriptor getQueryDescriptor( SearchInstruction si, QueryDescriptor qd, boolean fuzzySpell ) {
	QueryDescriptor descriptor = null;
	if ( qd instanceof AdvancedQueryDescriptor )
	    descriptor = new AdvancedQueryDescriptor( (AdvancedQueryDescriptor)qd );
	else
	    descriptor = new QueryDescriptor( qd );
        descriptor.setFuzzyQuery( fuzzySpell );
        // SearchProcedure uses this library value to pick the hit-list factory.
        descriptor.setLibrary( si.getIndexName() );
        return descriptor;
    }

    public void hitListReturned() {
        _hitlistCount += 1;

        // Equality, not greater-or-equal: with a total of 3 the third message fires, and a fourth
        // does nothing until the next reset.
        if ( _hitlistCount == _hitlistTotal ) {
            allHitListsReturned();
        }
    }

    private void allHitListsReturned() {
	if ( _LOG.isDebugEnabled() ) {
	    _LOG.debug( "Received all hitlists." );
	    _LOG.debug( "Found " + _hitlists.size() + " with results." );
	}

        List resultsToDisplay = new ArrayList();

        SearchInstruction si = null;
        HitListContent hitlist = null;
        // Walks the instructions rather than the map, so the group follows instruction order;
        // missing lists and lists with zero results are left out.
        for ( int i = 0; i < _searchInstructions.size(); i++ ) {
            si = (SearchInstruction) _searchInstructions.get( i );
            hitlist = (HitListContent) _hitlists.get( si.getContentType() );
            if ( (hitlist != null) && (hitlist.getTotalResultCount() != 0) ) {
                resultsToDisplay.add( new HitListWrapper( si, hitlist ) );
            }
        }

	// The group may be empty, which its containsResults method reports.
	HitListGroup resultsGroup = new HitListGroup( resultsToDisplay );

        Broadcaster.get().broadcastMessage( new FinishedSearchingEncyclopedia( resultsGroup ) );
    }

}
