/*
 * Tests the encyclopaedia search model of the EB library, which is set up once for the class: the
 * type-ahead list for typed prefixes, and a search that is retried with spelling tolerance. The
 * class setup turns threading off, selects the EB library and creates the singleton model, and the
 * class teardown restores the threading and the library. The search helper listens for the
 * finished-search message around one broadcast request and returns the single hit-list group that
 * the message carries.
 */
package com.elmerel.cd.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elmerel.cd.message.FinishedSearchingEncyclopedia;
import com.elmerel.cd.message.SearchEncyclopediaRequest;
import com.elmerel.cd.util.ThreadingUtil;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The encyclopaedia search field of the EB library: its type-ahead (the bundle's type-ahead index
 * on the sample type-ahead database) and its search (the request, the library's search
 * instructions, its bundle's hit-list factories and the sample indexes).
 */
public class EncyclopediaSearchModelTest {

  /**
   * Global settings as they were before the class ran, restored after all of its tests.
   */
  private static ThreadingUtil.Type threading;
  private static Library library;

  @BeforeClass
  public static void searchTheEbLibraryInThisThread() {
    threading = ThreadingUtil.getInstance().getThreadingType();
    library = LibraryModel.instance().getLibrary();
    ThreadingUtil.getInstance().setThreadingType(ThreadingUtil.UNTHREADED);
    LibraryModel.instance().setLibrary(Library.EB);
    // The singleton is created after the threading and library changes, so it exists before either
    // test types or broadcasts.
    EncyclopediaSearchModel.instance();
  }

  @AfterClass
  public static void restore() {
    // the type-ahead model follows library changes and needs a library, so none is not restored
    if (library != null) {
      LibraryModel.instance().setLibrary(library);
    }
    ThreadingUtil.getInstance().setThreadingType(threading);
  }

  /**
   * With threading off, the broadcast runs the search to its end before returning, so exactly one
   * finished message must have arrived by then. The listener is removed even on failure, so it
   * cannot hear the searches of later tests.
   */
  private static HitListGroup search(String query) {
    final List finished = new ArrayList();
    MessageListener listener = new MessageListener() {
      public void handleMessage(Message msg) {
        finished.add(((FinishedSearchingEncyclopedia) msg).getHitListGroup());
      }
    };
    Broadcaster.get().registerListener(FinishedSearchingEncyclopedia.INSTANCEOF, listener);
    try {
      Broadcaster.get().broadcastMessage(new SearchEncyclopediaRequest(query));
    } finally {
      Broadcaster.get().unregisterListener(listener);
    }
    assertEquals(1, finished.size());
    return (HitListGroup) finished.get(0);
  }

  /**
   * The first wrapper of a group; the tests expect the article results there.
   */
  private static HitListWrapper first(HitListGroup group) {
    return (HitListWrapper) group.getHitListWrappers().get(0);
  }

  @Test
  public void typedPrefixListsTheTitlesStartingWithIt() {
    EncyclopediaSearchModel model = EncyclopediaSearchModel.instance();
    // Prefix matching ignores case: "Li" gives "Lisbon", "sports: y" gives the title with capital
    // S and Y, and "x" gives an empty list.
    model.setQuery("Li");
    assertEquals(Arrays.asList(new String[] { "Lisbon" }), model.getAutoCompleteList());
    model.setQuery("sports: y");
    assertEquals(Arrays.asList(new String[] { "Sports: Year in Review 2004" }), model.getAutoCompleteList());
    model.setQuery("x");
    assertEquals(Collections.EMPTY_LIST, model.getAutoCompleteList());
  }

  @Test
  public void misspeltQueryIsRetriedWithSpellingTolerance() {
    HitListGroup exact = search("elephant");
    // The exact query must give exact results in the article wrapper, and its count is the
    // yardstick for the misspelt query.
    assertFalse(exact.containsNoExactResults());
    assertEquals(ContentType.ARTICLE, first(exact).getSearchInstruction().getContentType());
    int exactArticles = first(exact).getHitListContent().getTotalResultCount();

    HitListGroup fuzzy = search("elefant");
    assertTrue(fuzzy.containsResults());
    assertTrue(fuzzy.containsNoExactResults());
    assertEquals(ContentType.ARTICLE, first(fuzzy).getSearchInstruction().getContentType());
    // The tolerant retry of "elefant" finds as many articles as "elephant", while the group
    // reports that none are exact results.
    assertEquals(exactArticles, first(fuzzy).getHitListContent().getTotalResultCount());
  }
}
