/*
 * Produces a one-line mock HTML gist for a table-of-contents entry. accept takes only a
 * GistIdentifier that wraps a TocIdentifier. getContentElement casts both levels on the strength
 * of that match and writes the toc id inside bare html tags.
 */
package com.elmerel.cd.content.mock.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.GistIdentifier;
import com.elmerel.oec2.identifier.TocIdentifier;

public class MockTocGistHtmlContentFactory implements ContentFactory,
    ContentIdentifierFilter {

  public boolean accept(ContentIdentifier cid) {
    // Both tests must pass; a GistIdentifier that wraps anything else, or nothing, is refused.
    if (cid instanceof GistIdentifier) {
      ContentIdentifier delegate = ((GistIdentifier) cid)
          .getDelegateContentIdentifier();
      if (delegate instanceof TocIdentifier) {
        return true;
      }
    }

    return false;
  }

  public ContentElement getContentElement(ContentIdentifier cid)
      throws ContentFactoryException {
    // These casts are unchecked and throw ClassCastException for identifiers that accept would
    // reject.
    GistIdentifier gistId = (GistIdentifier) cid;
    TocIdentifier tocId = (TocIdentifier) gistId.getDelegateContentIdentifier();
    
    StringBuffer html = new StringBuffer();
    html.append("<html>");
    // For toc id 50, the output is <html>mock toc gist: id=50</html>.
    html.append("mock toc gist: id=").append(tocId.getTocId());
    html.append("</html>");
    // The element carries the gist wrapper cid rather than the delegate.
    return new HtmlElement(cid, html.toString());
    
  }

}
