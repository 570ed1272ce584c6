/*
 * Checks that the Y64 codec writes the URL-friendly alphabet in place of Base64's '+', '/' and '='
 * and decodes its own output back to the same bytes.
 */
package com.elmerel.endec.y64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Y64Test {

  @Test
  public void encodesWithDotUnderscoreDashAndDecodesBack() {
    // Base64 of FB FF is "+/8=", which Y64 writes as "._8-".
    byte[] data = new byte[] {(byte) 0xFB, (byte) 0xFF};
    // The shared singleton encoder is used, so the test covers the instance the rest of the
    // program gets.
    byte[] encoded = Y64Singleton.instance().encode(data);
    assertEquals("._8-", new String(encoded));
    assertArrayEquals(data, Y64Singleton.instance().decode(encoded));
  }
}
