/*
 * Answers page requests for thumbnail binaries with a generated image. accept takes only a
 * PageIdentifier that wraps a ThumbBinaryIdentifier. getContentElement gives that binary id to the
 * inherited createMockImageBytes, which paints a 100 by 100 green JPEG labelled id=<n>.
 */
package com.elmerel.cd.content.mock.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.BinaryElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.ThumbBinaryIdentifier;

import java.awt.Color;
import java.io.IOException;

public class MockThumbBinaryContentFactory extends BaseMockBinaryContentFactory {
  public boolean accept(ContentIdentifier cid) {
    // A PageIdentifier with a different or null delegate, or any other identifier type, yields
    // false.
    if (cid instanceof PageIdentifier) {
      ContentIdentifier delegate = ((PageIdentifier)cid).getDelegateContentIdentifier();
      if (delegate instanceof ThumbBinaryIdentifier) {
        return true;
      }
    }
    
    return false;
  }

  public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
    PageIdentifier pageId = (PageIdentifier) cid;
    // This cast is unchecked and depends on accept having approved the identifier.
    ThumbBinaryIdentifier binaryId = (ThumbBinaryIdentifier) pageId.getDelegateContentIdentifier();
    try {
      // The 100x100 size matches the width and height attributes in the mock toc page's thumb img
      // tag; binary id 1 renders as id=1.
      byte[] bytes = createMockImageBytes(binaryId.getBinaryId(), Color.green, 100, 100);
      return new BinaryElement(cid, bytes);
    } catch (IOException e) {
      // A failure to encode the JPEG is wrapped in the factory's checked exception.
      throw new ContentFactoryException(e);
    }
  }
}
