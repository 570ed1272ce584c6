/*
 * Checks the dictionary search model against the sample content. One test broadcasts a dictionary
 * search request in the current thread and reads the headwords out of the model's hit list. The
 * other walks eight libraries and checks that the name the model gives as its search library, with
 * the dictionary chosen and not chosen, is a key of that library bundle's hit-list factories. Both
 * tests change the global library model, and the first also changes the threading type, and put
 * them back in a finally block.
 */
package com.elmerel.cd.model;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elmerel.cd.content.search.elements.HitListContent;
import com.elmerel.cd.message.SearchDictionaryRequest;
import com.elmerel.cd.mw.identifier.BaseMwEntryContentIdentifier;
import com.elmerel.cd.util.ThreadingUtil;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.message.Broadcaster;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The dictionary search of the navigator card: the request, the library's dictionary store and its
 * bundle's hit-list factory on the sample dictionary book.
 */
public class DictionarySearchModelTest {

  @Test
  public void dictionarySearchOfTheEbLibraryFindsTheHeadword() throws Exception {
    // The threading type and library are global settings, read before any change so the finally
    // block can restore them for later tests.
    ThreadingUtil.Type threading = ThreadingUtil.getInstance().getThreadingType();
    Library library = LibraryModel.instance().getLibrary();
    // With threading off, the broadcast below runs the search before it returns, so the results
    // can be read straight after it with no waiting.
    ThreadingUtil.getInstance().setThreadingType(ThreadingUtil.UNTHREADED);
    try {
      LibraryModel.instance().setLibrary(Library.EB);
      DictionarySearchModel model = new DictionarySearchModel();
      Broadcaster.get().broadcastMessage(new SearchDictionaryRequest("Quick"));

      HitListContent hits = model.getResults(ContentType.DICTIONARY);
      assertNotNull(hits);
      List terms = new ArrayList();
      // Each hit is a page whose delegate identifier carries a headword; all terms are gathered so
      // a failure message lists every headword found.
      for (int i = 0; i < hits.getTotalResultCount(); i++) {
        PageIdentifier page = (PageIdentifier) hits.getResult(i).getContentIdentifier();
        terms.add(((BaseMwEntryContentIdentifier) page.getDelegateContentIdentifier()).getTerm());
      }
      // The query was "Quick" but the lowercase headword is expected among the hits.
      assertTrue(terms.toString(), terms.contains("quick"));
    } finally {
      // A library of null is left as it is now; only a library that was set is restored.
      if (library != null) {
        LibraryModel.instance().setLibrary(library);
      }
      ThreadingUtil.getInstance().setThreadingType(threading);
    }
  }

  @Test
  public void everyLibraryBundleHasTheDictionaryStoresTheModelAsksFor() throws Exception {
    Library library = LibraryModel.instance().getLibrary();
    Library[] all = {Library.EB, Library.EBI, Library.EBK, Library.STANDARD, Library.CONCISE, Library.READY_REF,
                     Library.OLYMPICS, Library.OSCARS};
    DictionarySearchModel model = new DictionarySearchModel();
    try {
      for (int i = 0; i < all.length; i++) {
        LibraryModel.instance().setLibrary(all[i]);
        Map factories = ContentManager.getInstance().getContentBundle(all[i].getId()).getSearchHitListFactories();
        // getSearchLibrary is asked with the dictionary chosen and then not chosen; each answer
        // must be a factory key, and the library id names the library that fails.
        model.setDictionarySelected(true);
        assertTrue(all[i].getId(), factories.containsKey(model.getSearchLibrary()));
        model.setDictionarySelected(false);
        assertTrue(all[i].getId(), factories.containsKey(model.getSearchLibrary()));
      }
    } finally {
      if (library != null) {
        LibraryModel.instance().setLibrary(library);
      }
    }
  }
}
