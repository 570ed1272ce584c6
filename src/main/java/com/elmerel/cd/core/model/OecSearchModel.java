/*
 * Runs one library search per search instruction of the current library and broadcasts all the
 * resulting hit lists together. A SearchOecContent message builds a chain of procedures. Each
 * search step puts its HitList into a map keyed by content type, and that map is shared by the
 * whole chain. The last step broadcasts the map in one SearchResultsAvailable. Plain queries add a
 * fuzzy pass that runs only when the standard pass yields a total window size of zero; advanced
 * queries get a single pass. A SearchRequest is replayed on the Swing thread as a
 * SearchOecContent.
 */
package com.elmerel.cd.core.model;

import com.elmerel.cd.core.message.SearchOecContent;
import com.elmerel.cd.core.message.SearchResultsAvailable;
import com.elmerel.cd.content.search.elements.HitListContent;
import com.elmerel.cd.message.AboutToSearchEncyclopedia;
import com.elmerel.cd.message.NavigatorChangeRequest;
import com.elmerel.cd.message.SearchRequest;
import com.elmerel.cd.model.ContentType;
import com.elmerel.cd.model.EncyclopediaSearchModel;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.cd.model.SearchInstruction;
import com.elmerel.cd.model.WaitCursorProcedure;
import com.elmerel.cd.util.Procedure;
import com.elmerel.cd.util.ProcedureSequence;
import com.elmerel.cd.util.ThreadingUtil;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.search2.core.HitList;
import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.AdvancedQueryDescriptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

/**
 * Listens for SearchOecContent and runs one search per library search instruction. It collects the
 * HitLists by content type and broadcasts them in a single SearchResultsAvailable. A SearchRequest
 * is searched the same way.
 */
public class OecSearchModel {

  /**
   * Used as the limit, with offset 0, in every per-index QueryDescriptor and
   * AdvancedQueryDescriptor built here.
   */
  public static final int HIT_LIST_CAP = 750;

  /**
   * The first access looks the class up by name and caches it in oecSearchModelClass. That field
   * has no initializer, so static initialization does not reset the cached value afterwards.
   */
  private static final Category _LOG = Category.getInstance(
      OecSearchModel.oecSearchModelClass == null ?
      (OecSearchModel.oecSearchModelClass = loadClass("com.elmerel.cd.core.model.OecSearchModel")) :
      OecSearchModel.oecSearchModelClass);

  /**
   * Filled on the first instance() call. Constructing it registers the message listeners, so
   * searches are handled only after instance() has been called once.
   */
  private static OecSearchModel _instance = null;

  static Class oecSearchModelClass;

  /**
   * Lil' singleton-like idiom.
   *
   * @return instance
   */
  public static final OecSearchModel instance() {
    if(_instance == null) {
      _instance = new OecSearchModel();
    }
    return _instance;
  }

  protected OecSearchModel() {
    // Registration happens in the constructor, so each constructed instance (including one built
    // through a subclass) adds its own pair of listeners.
    registerListeners();
  }

  private void registerListeners() {
    Broadcaster.get().registerListener(
        SearchOecContent.INSTANCEOF,
        new MessageListener() {
          public void handleMessage(Message message) {
            ContentType ct = ((SearchOecContent)message).getContentType();
            QueryDescriptor qd = ((SearchOecContent)message).getQueryDescriptor();
            if(_LOG.isDebugEnabled()) {
              _LOG.debug( "Handling Message: <"+message+"> ContentType <"+
                  ct+"> QueryDescriptor: <"+qd+">");
            }
            // The announcement carries only the query text and is broadcast before the search
            // procedure is built or handed to ThreadingUtil.
            Broadcaster.get().broadcastMessage(new AboutToSearchEncyclopedia(qd.getQuery()));
            search(ct, qd);
          }
        }
    );
    // A SearchRequest (the remote control's search line) searches as the search field does: its
    // words become the query that opened hits carry, then the search card, then the search of the
    // current library. A request that names a library (the remote control's; the search field's
    // names ALL_OEC) first switches to it, on the Swing thread as a library choice does.
    Broadcaster.get().registerListener(
        SearchRequest.INSTANCEOF,
        new MessageListener() {
          public void handleMessage(final Message message) {
            // The work is queued on the Swing thread, so the broadcaster's caller returns before
            // the library switch and the search happen.
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                Library library = Library.getLibraryForId(((SearchRequest)message).getLibrary());
                // An unknown library id leaves the current library unchanged, and the search then
                // uses that library's instructions.
                if(library != null) {
                  // This must precede the SearchOecContent broadcast below, because the search
                  // sequence reads its instructions from LibraryModel's current library when it is
                  // built.
                  LibraryModel.instance().setLibrary(library);
                }
                EncyclopediaSearchModel.instance().setQuery(
                    ((SearchRequest)message).getQueryDescriptor().getQuery());
                Broadcaster.get().broadcastMessage(new NavigatorChangeRequest(NavigatorType.SEARCH));
                // The content type is fixed to ALL_OEC. The descriptor is passed through, so an
                // AdvancedQueryDescriptor still takes the advanced path in search().
                Broadcaster.get().broadcastMessage(new SearchOecContent(ContentType.ALL_OEC,
                    ((SearchRequest)message).getQueryDescriptor()));
              }
            });
          }
        }
    );
  }

  /**
   * Chooses the sequence by the descriptor's runtime class, then runs it wrapped in a
   * WaitCursorProcedure through ThreadingUtil.
   */
  private void search(ContentType ct, QueryDescriptor qd) {
    Procedure searchProcedure;
    if(qd instanceof AdvancedQueryDescriptor) {
      searchProcedure = getAdvancedSearchProcedureSequence(ct, (AdvancedQueryDescriptor)qd);
    } else {
      searchProcedure = getSearchProcedureSequence(ct, qd);
    }
    ThreadingUtil.getInstance().run(new WaitCursorProcedure(searchProcedure));
  }

  /**
   * Builds two sequences that share one results map. For a library with instructions A and B, the
   * standard sequence runs: search A, search B, the zero-hits check (which may run fuzzy A and
   * fuzzy B), then the broadcast. Fuzzy hits land in the same map, so the broadcast includes them.
   */
  private Procedure getSearchProcedureSequence(ContentType ct, QueryDescriptor qd) {
    // Keys are ContentType values and values are HitLists. If two instructions share a content
    // type, the later put replaces the earlier list.
    Map searchResults = new HashMap();
    ProcedureSequence standardSearchSequence =
        new ProcedureSequence(false);
    ProcedureSequence fuzzySearchSequence =
        new ProcedureSequence(false);

    String query =  qd.getQuery();
    int offset = 0;
    int limit = HIT_LIST_CAP;
    // The standard descriptors pass !fuzzy, so the same flag yields both variants.
    boolean fuzzy = true;
    boolean implicitOr = true;

    List instructions = LibraryModel.instance().getLibrary().getSearchInstructions();
    for(int i=0; i < instructions.size(); i++) {
      SearchInstruction instruction = (SearchInstruction) instructions.get(i);
      String library = instruction.getIndexName();
      ContentType contentType = instruction.getContentType();

      // std search
      QueryDescriptor standardQd = new QueryDescriptor(
          query, library, offset, limit, !fuzzy, implicitOr);
      standardSearchSequence.addProcedure(new SearchProcedure(contentType, standardQd, searchResults));

      // fuzzy search
      QueryDescriptor fuzzyQd = new QueryDescriptor(
          query, library, offset, limit, fuzzy, implicitOr);
      fuzzySearchSequence.addProcedure(new SearchProcedure(instruction.getContentType(), fuzzyQd, searchResults));
    }

    // The check must come after every standard search and before the broadcast, so that fallback
    // hits are present when SearchCompletedProcedure sends the map.
    standardSearchSequence.addProcedure(new NoSearchResultsFoundProcedure(searchResults, fuzzySearchSequence));
    standardSearchSequence.addProcedure(new SearchCompletedProcedure(ct, searchResults));

    return standardSearchSequence;
  }

  /**
   * Produces a single pass with no fuzzy fallback. Each per-index descriptor copies the incoming
   * query, search type and target, but replaces offset and limit with 0 and HIT_LIST_CAP.
   */
  private Procedure getAdvancedSearchProcedureSequence(ContentType ct, AdvancedQueryDescriptor qd) {
    Map searchResults = new HashMap();
    ProcedureSequence advancedSearchSequence =
        new ProcedureSequence(false);

    String query =  qd.getQuery();
    int type = qd.getSearchType();
    int target = qd.getSearchTarget();
    int offset = 0;
    int limit = HIT_LIST_CAP;

    List instructions = LibraryModel.instance().getLibrary().getSearchInstructions();
    for(int i=0; i < instructions.size(); i++) {
      SearchInstruction instruction = (SearchInstruction) instructions.get(i);
      String library = instruction.getIndexName();
      ContentType contentType = instruction.getContentType();
      AdvancedQueryDescriptor advancedQd = new AdvancedQueryDescriptor(
          query, library, type, target, offset, limit);
      advancedSearchSequence.addProcedure(
          new SearchProcedure(contentType, advancedQd, searchResults));
    }

    advancedSearchSequence.addProcedure(new SearchCompletedProcedure(ct, searchResults));

    return advancedSearchSequence;
  }

  /**
   * Turns a ClassNotFoundException into a NoClassDefFoundError. Because that is an Error, a
   * failure during the static logger setup aborts class initialization.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  /**
   * The final step of both sequences. It broadcasts the requested content type (for a
   * SearchRequest, ALL_OEC) together with the map the search steps filled.
   */
  static class SearchCompletedProcedure extends Procedure {

    private Map _searchResults;
    private ContentType _contentType;

    public SearchCompletedProcedure(ContentType contentType, Map searchResults) {
      _contentType = contentType;
      _searchResults = searchResults;
    }

    protected void execute() throws Exception {
      SearchResultsAvailable message = new SearchResultsAvailable(_contentType, _searchResults);
      if(_LOG.isDebugEnabled()) {
        _LOG.debug("Broadcasting Message: <" + message + "> ContentType: <" + _contentType +
            "> SearchResults: <" + _searchResults +">");
      }
      Broadcaster.get().broadcastMessage(message);
    }
  }

  /**
   * Adds up getWindowSize over every HitList in the map and runs the delegate only when the total
   * is 0. Window sizes 0 and 0, or an empty map, trigger the fallback; sizes 0 and 3 do not.
   */
  static class NoSearchResultsFoundProcedure extends Procedure {

    private Procedure _delegate = null;
    private Map _searchResults = null;

    public NoSearchResultsFoundProcedure(Map searchResults, Procedure delegate) {
      _delegate = delegate;
      _searchResults = searchResults;
    }

    protected void execute() throws Exception {

      int total = 0;
      Iterator hitListIter = _searchResults.values().iterator();
      while(hitListIter.hasNext()) {
        HitList hitList = (HitList) hitListIter.next();
        total += hitList.getWindowSize();
      }
      if(total == 0) {
        // The fuzzy sequence runs from inside this step, before the outer sequence moves on to its
        // broadcast step.
        _delegate.run();
      }
    }
  }

  /**
   * One index search. It resolves the content bundle from the library current at execution time,
   * not at construction, and picks the hit-list factory by the descriptor's index name.
   */
  static class SearchProcedure extends Procedure {

    private ContentType _contentType;
    private QueryDescriptor _qd;
    private Map _searchResults;

    public SearchProcedure(ContentType contentType, QueryDescriptor qd, Map searchResults) {
      _contentType = contentType;
      _qd = qd;
      _searchResults = searchResults;
    }

    protected void execute() throws Exception {
      try {
        String libraryId = LibraryModel.instance().getLibrary().getId();
        ContentBundle bundle = ContentManager.getInstance().getContentBundle(libraryId);
        // A missing bundle or factory becomes a NullPointerException with a message; the catch
        // below logs it and rethrows it to the sequence.
        if(bundle == null) {
          throw new NullPointerException("no content bundle available for BCD Library with ID = "+
              libraryId);
        }
        ContentFactory factory =
            (ContentFactory)
                bundle.getSearchHitListFactories().get(_qd.getLibrary());
        if(factory == null) {
          throw new NullPointerException("no search results factory available for search " +
              "library: "+_qd.getLibrary());
        }
        // The bundles' hit-list factories wrap the HitList in a HitListContent.
        Object element = factory.getContentElement(_qd);
        // Accepts either a HitListContent wrapper or a bare HitList from the factory.
        HitList hits = element instanceof HitListContent ?
            ((HitListContent) element).getHitList() : (HitList) element;
        // A null result leaves no map entry, which the zero-hits check counts as 0.
        if(hits != null) {
          _searchResults.put(_contentType, hits);
        }
      } catch(Exception x) {
        _LOG.error("error searching for "+_qd, x);
        throw x;
      }
    }
  }
}
