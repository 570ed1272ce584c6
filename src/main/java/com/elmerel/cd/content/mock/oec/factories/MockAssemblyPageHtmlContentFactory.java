/*
 * Builds a mock HTML page for an assembly. accept takes only a PageIdentifier that wraps an
 * AssemblyIdentifier. getContentElement unwraps it and uses the assembly id as both the title and
 * the body text, with a fixed image reference between the two.
 */
package com.elmerel.cd.content.mock.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.AssemblyIdentifier;

public class MockAssemblyPageHtmlContentFactory implements ContentFactory, ContentIdentifierFilter{
  public boolean accept(ContentIdentifier cid) {
    // A PageIdentifier with any other delegate, or with none, is refused.
    if (cid instanceof PageIdentifier) {
      ContentIdentifier delegate = ((PageIdentifier)cid).getDelegateContentIdentifier();
      if (delegate instanceof AssemblyIdentifier) {
        return true;
      }
    }
    
    return false;
  }

  public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
    // This cast assumes accept already matched the identifier; otherwise it throws
    // ClassCastException.
    PageIdentifier pageId = (PageIdentifier) cid;
    AssemblyIdentifier assemblyId = (AssemblyIdentifier) pageId.getDelegateContentIdentifier();
    StringBuffer html = new StringBuffer();
    html.append("<html><head><title>");
    html.append(assemblyId.getAssemblyId());
    html.append("</title></head><body>");
    // The image reference always points at full binary 1, whatever the assembly id.
    // MockFullBinaryContentFactory answers a FullBinaryIdentifier that is wrapped in a
    // PageIdentifier.
    html.append("<img src=\"ebcid:com.elmerel.oec2.identifier.FullBinaryIdentifier?binaryId=1\"/><br/>");
    html.append("mock assembly page: id=").append(assemblyId.getAssemblyId());
    html.append("</body></html>");
    // The element carries the page wrapper cid rather than the delegate.
    return new HtmlElement(cid, html.toString());
  }
  
}
