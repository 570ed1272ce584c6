/*
 * Hands out mock autocomplete indexes. accept claims any EncyclopediaAutoCompleteIndexIdentifier.
 * getContentElement wraps a new MockEncyclopediaAutoCompleteIndex in an element that is tagged
 * with the requested identifier.
 */
package com.elmerel.cd.content.mock.oec.factories;

import com.elmerel.cd.autocomplete.EncyclopediaAutoCompleteIndex;
import com.elmerel.cd.autocomplete.contentfactory.EncyclopediaAutoCompleteIndexElement;
import com.elmerel.cd.autocomplete.contentfactory.EncyclopediaAutoCompleteIndexIdentifier;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;

public class MockEncyclopediaAutoCompleteIndexFactory implements ContentFactory, ContentIdentifierFilter {

  public ContentElement getContentElement(ContentIdentifier id)
      throws ContentFactoryException {
    EncyclopediaAutoCompleteIndexElement e = new EncyclopediaAutoCompleteIndexElement();
    // The element is tagged with the identifier exactly as passed; getContentElement does no type
    // check of its own and relies on accept.
    e.setContentIdentifier(id);
    // Each call creates a new index, so elements share no index state.
    EncyclopediaAutoCompleteIndex index = new MockEncyclopediaAutoCompleteIndex();
    e.setEncyclopediaAutoCompleteIndex(index);
    return e;
  }

  public boolean accept(ContentIdentifier id) {
    // instanceof also admits subclasses and returns false for null.
    if (id instanceof EncyclopediaAutoCompleteIndexIdentifier) {
      return true;
    }
    else {
      return false;
    }
  }
  
}
