/*
 * Builds a richer mock HTML page for a table-of-contents entry, for exercising rendering features.
 * accept takes only a PageIdentifier that wraps a TocIdentifier. getContentElement writes the toc
 * id as the title, then fixed content: four headings with named anchors, a thumbnail inside an
 * assembly link, an inline image, and a link to toc 50. Only the title and one body line depend on
 * the requested id; every embedded reference is constant.
 */
package com.elmerel.cd.content.mock.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.TocIdentifier;

public class MockTocPageHtmlContentFactory implements ContentFactory, ContentIdentifierFilter{
  public boolean accept(ContentIdentifier cid) {
    // Any other wrapper or delegate, including null, makes accept return false.
    if (cid instanceof PageIdentifier) {
      ContentIdentifier delegate = ((PageIdentifier)cid).getDelegateContentIdentifier();
      if (delegate instanceof TocIdentifier) {
        return true;
      }
    }
    
    return false;
  }

  public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
    PageIdentifier pageId = (PageIdentifier) cid;
    // This cast is unchecked and relies on accept having matched the identifier.
    TocIdentifier tocId = (TocIdentifier) pageId.getDelegateContentIdentifier();
    StringBuffer html = new StringBuffer();
    html.append("<html><head><title>");
    html.append(tocId.getTocId());
    html.append("</title></head><body>");
    // The anchors 1.toc through 4.toc each precede a heading of the matching level from h1 to h4.
    html.append("<p><a name=\"1.toc\"></a><h1>Toc level 1</h1></p>");
    // The link target is fixed at assembly 3, which MockAssemblyPageHtmlContentFactory serves when
    // it is wrapped in a PageIdentifier.
    html.append("<p><a href=\"ebcid:com.elmerel.oec2.identifier.AssemblyIdentifier?assemblyId=3\">");
    html.append("<img ");
    // The thumbnail's source is thumb binary 1, which renders as a 100x100 image. The arthref
    // attribute names full binary 1.
    html.append("src=\"ebcid:com.elmerel.oec2.identifier.ThumbBinaryIdentifier?binaryId=1\" ");
    html.append("width=\"100\" height=\"100\"/ ");
    html.append("arthref=\"ebcid:com.elmerel.oec2.identifier.FullBinaryIdentifier?binaryId=1\" ");
    html.append(">");
    html.append("</a> ");
    html.append("mock toc page: id=").append(tocId.getTocId());
    html.append("</p><p>");
    // The escaped &gt; and &lt; appear as visible angle brackets around the inline image, so its
    // edges can be seen in the rendered page.
    html.append("inline image &gt;");
    // This refers to inline binary 2, which MockInlineBinaryContentFactory renders as a 100x50
    // magenta image.
    html.append("<img alt=\"boo\" src=\"ebcid:com.elmerel.cd.content.oec.identifiers.InlineBinaryIdentifier?binaryId=2\"/>");
    html.append("&lt;");
    html.append("</p><p>");
    html.append("<a ");
    // The href and popup.gist.id both name toc 50, so the link and its popup resolve to the same
    // entry.
    html.append("href=\"ebcid:com.elmerel.oec2.identifier.TocIdentifier?tocId=50\" ");
    html.append("popup.gist.id=\"ebcid:com.elmerel.oec2.identifier.TocIdentifier?tocId=50\" ");
    html.append(">");
    html.append("Link to id 50");
    html.append("</a>");
    html.append("</p>");
    // The three line breaks after each lower heading add vertical space between the anchors.
    html.append("<p><a name=\"2.toc\"></a><h2>Toc level 2</h2>");
    html.append("<br/><br/><br/></p>");
    html.append("<p><a name=\"3.toc\"></a><h3>Toc level 3</h3>");
    html.append("<br/><br/><br/></p>");
    html.append("<p><a name=\"4.toc\"></a><h4>Toc level 4</h4>");
    html.append("<br/><br/><br/></p>");
    html.append("</body></html>");
    // The element carries the page wrapper cid rather than the delegate.
    return new HtmlElement(cid, html.toString());
  }
  
}
