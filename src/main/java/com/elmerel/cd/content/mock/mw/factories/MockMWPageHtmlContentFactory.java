/*
 * Serves a placeholder HTML page for dictionary entries. accept claims only a PageIdentifier that
 * wraps a BaseMwEntryContentIdentifier. getContentElement then unwraps that same pair and prints
 * the entry's id, term and book on one body line. accept must have returned true for the
 * identifier first, because getContentElement casts without checking.
 */
package com.elmerel.cd.content.mock.mw.factories;

import com.elmerel.cd.mw.identifier.BaseMwEntryContentIdentifier;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;

public class MockMWPageHtmlContentFactory implements ContentFactory, ContentIdentifierFilter{

  /**
   * Returns true if the passed identifier is decorated by a BaseMwEntryContentIdentifier. 
   * @see com.elmerel.contentfactory.ContentIdentifierFilter#accept(com.elmerel.contentfactory.ContentIdentifier)
   */
  public boolean accept(ContentIdentifier cid) {
    // A PageIdentifier that wraps any other kind of identifier, or wraps null, fails the second
    // instanceof test and falls through to false.
    if (cid instanceof PageIdentifier) {
      ContentIdentifier delegate = ((PageIdentifier)cid).getDelegateContentIdentifier();
      if (delegate instanceof BaseMwEntryContentIdentifier) {
        return true;
      }
    }
    
    return false;
  }

  /**
   * @see com.elmerel.contentfactory.ContentFactory#getContentElement(com.elmerel.contentfactory.ContentIdentifier)
   */
  public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
    // Both casts throw ClassCastException if the identifier did not pass accept.
    PageIdentifier pageId = (PageIdentifier) cid;
    BaseMwEntryContentIdentifier dictId = (BaseMwEntryContentIdentifier) pageId.getDelegateContentIdentifier();
    StringBuffer html = new StringBuffer();
    html.append("<html><body>");
    // For an entry with id 7, term cat and book X, the body reads MW page: id=7; term=cat; book=X.
    html.append("MW page: id=").append(dictId.getEntryId());
    html.append("; term=").append(dictId.getTerm());
    html.append("; book=").append(dictId.getBook());
    html.append("</body></html>");
    // The element is built on the unwrapped dictId, not on the page wrapper cid.
    return new HtmlElement(dictId, html.toString());
  }
  
}
