/*
 * Answers page requests for inline binaries with a generated image. accept takes only a
 * PageIdentifier that wraps an InlineBinaryIdentifier. getContentElement hands that binary id to
 * the inherited createMockImageBytes, which paints a 100 by 50 magenta JPEG labelled id=<n>.
 */
package com.elmerel.cd.content.mock.oec.factories;

import com.elmerel.cd.content.oec.identifiers.InlineBinaryIdentifier;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.BinaryElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;

import java.awt.Color;
import java.io.IOException;

public class MockInlineBinaryContentFactory extends BaseMockBinaryContentFactory {
  public boolean accept(ContentIdentifier cid) {
    // Any other wrapper or delegate, including a null delegate, is refused.
    if (cid instanceof PageIdentifier) {
      ContentIdentifier delegate = ((PageIdentifier)cid).getDelegateContentIdentifier();
      if (delegate instanceof InlineBinaryIdentifier) {
        return true;
      }
    }
    
    return false;
  }

  public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
    PageIdentifier pageId = (PageIdentifier) cid;
    // This cast is unchecked and fails with ClassCastException unless accept matched the
    // identifier.
    InlineBinaryIdentifier binaryId = (InlineBinaryIdentifier) pageId.getDelegateContentIdentifier();
    try {
      // For binary id 2, as referenced by the mock toc page, the image reads id=2 on a magenta
      // strip 100 pixels wide and 50 high.
      byte[] bytes = createMockImageBytes(binaryId.getBinaryId(), Color.magenta, 100, 50);
      return new BinaryElement(cid, bytes);
    } catch (IOException e) {
      // An IOException from JPEG encoding is wrapped in the factory's checked exception.
      throw new ContentFactoryException(e);
    }
  }
}
