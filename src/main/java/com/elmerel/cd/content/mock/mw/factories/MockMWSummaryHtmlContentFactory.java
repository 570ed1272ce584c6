/*
 * Serves a placeholder HTML summary for dictionary entries. accept claims only a SummaryIdentifier
 * that wraps a BaseMwEntryContentIdentifier. getContentElement relies on that match to cast both
 * levels, then writes the entry's id, term and book into a single body line. It builds the same
 * markup as the page variant except for the leading label.
 */
package com.elmerel.cd.content.mock.mw.factories;

import com.elmerel.cd.mw.identifier.BaseMwEntryContentIdentifier;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;

public class MockMWSummaryHtmlContentFactory implements ContentFactory, ContentIdentifierFilter{

  /**
   * Returns true if the passed identifier is decorated by a BaseMwEntryContentIdentifier. 
   * @see com.elmerel.contentfactory.ContentIdentifierFilter#accept(com.elmerel.contentfactory.ContentIdentifier)
   */
  public boolean accept(ContentIdentifier cid) {
    // Both tests must hold: a SummaryIdentifier with another delegate, or with a null delegate, is
    // rejected.
    if (cid instanceof SummaryIdentifier) {
      ContentIdentifier delegate = ((SummaryIdentifier)cid).getDelegateContentIdentifier();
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
    // These casts are unchecked, so an identifier not first approved by accept raises
    // ClassCastException here.
    SummaryIdentifier summaryId = (SummaryIdentifier) cid;
    BaseMwEntryContentIdentifier dictId = (BaseMwEntryContentIdentifier) summaryId.getDelegateContentIdentifier();
    StringBuffer html = new StringBuffer();
    html.append("<html><body>");
    // For id 7, term cat and book X, the body reads MW summary: id=7; term=cat; book=X.
    html.append("MW summary: id=").append(dictId.getEntryId());
    html.append("; term=").append(dictId.getTerm());
    html.append("; book=").append(dictId.getBook());
    html.append("</body></html>");
    // The returned element carries the unwrapped dictId rather than the summary wrapper cid.
    return new HtmlElement(dictId, html.toString());
  }
  
}
