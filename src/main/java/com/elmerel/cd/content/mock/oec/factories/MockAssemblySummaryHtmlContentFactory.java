/*
 * Returns a one-line mock HTML summary for an assembly. accept takes only a SummaryIdentifier that
 * wraps an AssemblyIdentifier. getContentElement casts both levels on the strength of that match
 * and writes the assembly id inside bare html tags.
 */
package com.elmerel.cd.content.mock.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;
import com.elmerel.oec2.identifier.AssemblyIdentifier;

public class MockAssemblySummaryHtmlContentFactory implements ContentFactory, ContentIdentifierFilter{
  public boolean accept(ContentIdentifier cid) {
    // Both instanceof tests must pass; any other delegate, or a null one, yields false.
    if (cid instanceof SummaryIdentifier) {
      ContentIdentifier delegate = ((SummaryIdentifier)cid).getDelegateContentIdentifier();
      if (delegate instanceof AssemblyIdentifier) {
        return true;
      }
    }
    
    return false;
  }

  public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
    // This cast is unchecked and throws ClassCastException for an identifier that accept would
    // refuse.
    SummaryIdentifier summaryId = (SummaryIdentifier) cid;
    AssemblyIdentifier assemblyId = (AssemblyIdentifier) summaryId.getDelegateContentIdentifier();
    StringBuffer html = new StringBuffer();
    html.append("<html>");
    // For assembly id 3, the output is <html>mock assembly summary: id=3</html>.
    html.append("mock assembly summary: id=").append(assemblyId.getAssemblyId());
    html.append("</html>");
    // The element carries the summary wrapper cid rather than the delegate.
    return new HtmlElement(cid, html.toString());
  }
  
}
