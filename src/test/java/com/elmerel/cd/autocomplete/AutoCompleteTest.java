package com.elmerel.cd.autocomplete;

import static org.junit.Assert.assertEquals;

import com.elmerel.cd.autocomplete.contentfactory.BrowseAutoCompleteIndexElement;
import com.elmerel.cd.autocomplete.contentfactory.BrowseAutoCompleteIndexIdentifier;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryFactory;

import org.junit.Test;

/**
 * The A-Z browse index of the EB library, from the sample type-ahead database
 * (data/db/autocomplete.sql), got from the EB bundle's factory chain as the browse panel gets it.
 */
public class AutoCompleteTest {

  @Test
  public void azBrowseFindsTheNearestTitleAndItsTableOfContents() throws Exception {
    ContentFactory ebChain = ContentFactoryFactory.loadFactoryFromClasspath("com/elmerel/contentbundle/eb-factories.jelly");
    BrowseAutoCompleteIndex index = ((BrowseAutoCompleteIndexElement)
        ebChain.getContentElement(new BrowseAutoCompleteIndexIdentifier())).getBrowseAutoCompleteIndex();
    assertEquals(4, index.getSize());
    assertEquals(1, index.getIndexOf("lis"));     // a stem of the lookup table
    assertEquals(1, index.getIndexOf("f"));       // a short stem it lacks: the nearest title after
    assertEquals(2, index.getIndexOf("Mammal"));  // a longer stem: the nearest title after
    assertEquals(-1, index.getIndexOf("zebra"));  // after the last title
    AlphaBrowseNode node = index.getNodeAt(1);
    assertEquals("Lisbon", node.getTitle());
    assertEquals(9007003, node.getTocId());
    assertEquals(7003, node.getArticleId());
  }
}
