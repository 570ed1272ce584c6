/*
 * Runs searches of the sample libraries through the shared "search" content factory, with each
 * QueryDescriptor passed in as the identifier and a HitList returned. The tests check ranking,
 * boolean and phrase queries, and title-only advanced search. They also check that a window of
 * hits lines up with the full result list, that a query of stop words only gives no hits, and that
 * the image and media libraries return their own assembly classes.
 */
package com.elmerel.search2.oec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.oec2.identifier.AssemblyIdentifier;
import com.elmerel.oec2.identifier.MultimediaAssemblyIdentifier;
import com.elmerel.search2.core.HitList;
import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.AdvancedQueryDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Searches of the sample libraries (indexes built from data/search, settings in search.properties)
 * through the content factory "search", to which the bundles' hit-list factories hand queries.
 */
public class OecSearchTest {

  /**
   * Looked up once and shared by every test in the class.
   */
  private static final ContentFactory SEARCH = ContentFactoryFactory.get("search");

  /**
   * The factory answers a query descriptor with a HitList, which the cast relies on.
   */
  private static HitList search(ContentFactory factory, QueryDescriptor qd) throws Exception {
    return (HitList) factory.getContentElement(qd);
  }

  /** The TOC ids of the article hits, in rank order. */
  private static List tocIds(HitList hits) {
    List ids = new ArrayList();
    for (int i = 0; i < hits.getWindowSize(); i++) {
      ids.add(new Integer(((ArticleIdentifier) hits.getLocalHit(i)).getTocId()));
    }
    return ids;
  }

  /**
   * Boxes the ints so the list compares equal to the one tocIds builds.
   */
  private static List ids(int[] ids) {
    List list = new ArrayList();
    for (int i = 0; i < ids.length; i++) {
      list.add(new Integer(ids[i]));
    }
    return list;
  }

  /**
   * A plain query against the "eb" library, reduced to its TOC ids.
   */
  private static List eb(String query) throws Exception {
    return tocIds(search(SEARCH, new QueryDescriptor(query, "eb")));
  }

  @Test
  public void plainQueryRanksTheArticleOfThatTitleFirst() throws Exception {
    HitList hits = search(SEARCH, new QueryDescriptor("mammoth", "eb"));
    // The top hit carries both its article id 5645 and its TOC id 9005645; the article with that
    // title outranks 9005644.
    assertEquals(new ArticleIdentifier(5645, 9005645), hits.getLocalHit(0));
    assertEquals(ids(new int[] { 9005645, 9005644 }), tocIds(hits));
    assertEquals(2, hits.getTotalHitCount());
  }

  @Test
  public void booleanQueryRequiresAndExcludesWords() throws Exception {
    // Only section 100004 holds both words; excluding "family" leaves the article node 9005644.
    assertEquals(ids(new int[] { 100004 }), eb("herd AND family"));
    assertEquals(ids(new int[] { 9005644 }), eb("herd -family"));
  }

  @Test
  public void phraseQueryKeepsOnlyTheWordsInOrder() throws Exception {
    // Unquoted, the words match anywhere, so two nodes hit; quoted as a phrase, only 9005644 keeps
    // them adjacent.
    assertEquals(ids(new int[] { 9005644, 100003 }), eb("land animals"));
    assertEquals(ids(new int[] { 9005644 }), eb("\"land animals\""));
  }

  @Test
  public void advancedTitleOnlySearchLeavesOutTextMatches() throws Exception {
    // A plain search finds 9005645, but restricting the search to titles drops it, leaving only
    // nodes whose titles contain "elephants".
    assertTrue(eb("elephants").contains(new Integer(9005645)));
    HitList hits = search(SEARCH, new AdvancedQueryDescriptor("elephants", "eb",
        AdvancedQueryDescriptor.SEARCH_TYPE_ANY_TERM, AdvancedQueryDescriptor.SEARCH_TARGET_TITLE_FIELD));
    assertEquals(ids(new int[] { 9005644, 100005 }), tocIds(hits));
    // stop words count in titles: "and people" is the end of "Elephants and people"
    hits = search(SEARCH, new AdvancedQueryDescriptor("and people", "eb",
        AdvancedQueryDescriptor.SEARCH_TYPE_PHRASE, AdvancedQueryDescriptor.SEARCH_TARGET_TITLE_FIELD, 0, 1));
    // The phrase matches only the title of section 100005.
    assertEquals(ids(new int[] { 100005 }), tocIds(hits));
  }

  @Test
  public void windowOfAQueryHoldsItsPartOfTheRankedHits() throws Exception {
    HitList all = search(SEARCH, new QueryDescriptor("elephant", "eb"));
    // This window starts at rank 1 and holds two hits. getHit takes the absolute rank, so
    // getHit(1) of the window equals getLocalHit(1) of the full list.
    HitList window = search(SEARCH, new QueryDescriptor("elephant", "eb", 1, 2));
    assertEquals(all.getTotalHitCount(), window.getTotalHitCount());
    assertEquals(2, window.getWindowSize());
    assertEquals(all.getLocalHit(1), window.getHit(1));
    assertEquals(all.getLocalHit(2), window.getHit(2));
  }

  @Test
  public void queryOfStopWordsOnlyIsAnalyzedAwayToNoHits() throws Exception {
    // Every word is dropped by the analyzer, so there is nothing left to match and both counts are
    // 0.
    HitList hits = search(SEARCH, new QueryDescriptor("the and of", "eb"));
    assertEquals(0, hits.getTotalHitCount());
    assertEquals(0, hits.getWindowSize());
  }

  @Test
  public void imageAndMediaLibrariesGiveTheirKindOfAssembly() throws Exception {
    // The same word searched in "image" and in "media" gives an AssemblyIdentifier 301 and a
    // MultimediaAssemblyIdentifier 302.
    ContentIdentifier image = search(SEARCH, new QueryDescriptor("elephant", "image")).getLocalHit(0);
    ContentIdentifier media = search(SEARCH, new QueryDescriptor("elephant", "media")).getLocalHit(0);
    assertEquals(AssemblyIdentifier.class, image.getClass());
    assertEquals(301, ((AssemblyIdentifier) image).getAssemblyId());
    assertEquals(MultimediaAssemblyIdentifier.class, media.getClass());
    assertEquals(302, ((AssemblyIdentifier) media).getAssemblyId());
  }
}
