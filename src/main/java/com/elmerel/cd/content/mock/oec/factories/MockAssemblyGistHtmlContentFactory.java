/*
 * Produces a one-line mock HTML gist for an assembly. accept takes only a GistIdentifier whose
 * delegate is an AssemblyIdentifier. getContentElement relies on that match to cast both levels,
 * then writes the assembly id into an html element that has no head or body.
 */
package com.elmerel.cd.content.mock.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.GistIdentifier;
import com.elmerel.oec2.identifier.AssemblyIdentifier;

public class MockAssemblyGistHtmlContentFactory implements ContentFactory, ContentIdentifierFilter{
  public boolean accept(ContentIdentifier cid) {
    // A GistIdentifier that wraps anything other than an AssemblyIdentifier, including null, is
    // refused.
    if (cid instanceof GistIdentifier) {
      ContentIdentifier delegate = ((GistIdentifier)cid).getDelegateContentIdentifier();
      if (delegate instanceof AssemblyIdentifier) {
        return true;
      }
    }
    
    return false;
  }

  public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
    // This cast is unchecked and throws ClassCastException if accept was skipped or returned
    // false.
    GistIdentifier gistId = (GistIdentifier) cid;
    AssemblyIdentifier assemblyId = (AssemblyIdentifier) gistId.getDelegateContentIdentifier();
    StringBuffer html = new StringBuffer();
    html.append("<html>");
    // For assembly id 3, the output is <html>mock assembly gist: id=3</html>.
    html.append("mock assembly gist: id=").append(assemblyId.getAssemblyId());
    html.append("</html>");
    // The element carries the gist wrapper cid rather than the delegate.
    return new HtmlElement(cid, html.toString());
  }
  
}
