/*
 * Tests the validating UTF-8 filter streams. The input stream passes well-formed bytes unchanged
 * and throws InvalidUtf8ByteSequenceException at a bad or truncated sequence, after the good bytes
 * before it. The output stream holds back the bytes of an unfinished sequence until the sequence
 * completes. It then writes the sequence on a later write, drops it on error, or fails at close.
 */
package com.elmerel.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

public class ValidatingUtf8StreamsTest {

  /**
   * The narrowing cast lets values such as 0xC3 be written as plain ints; they become negative
   * bytes.
   */
  private static byte[] bytes(int[] values) {
    byte[] b = new byte[values.length];
    for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
    return b;
  }

  /**
   * The three-byte buffer makes a four-byte sequence, such as the emoji below, span more than one
   * read call.
   */
  private static byte[] readAll(ValidatingUtf8FilterInputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[3];
    int n;
    while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
    return out.toByteArray();
  }

  @Test
  public void inputStreamPassesWellFormedUtf8Unchanged() throws IOException {
    // Covers sequences of one, two, three and four bytes (a, é, €, emoji).
    byte[] text = "a\u00e9\u20ac\ud83d\ude00z".getBytes("UTF-8");
    assertArrayEquals(text, readAll(new ValidatingUtf8FilterInputStream(new ByteArrayInputStream(text))));
  }

  @Test
  public void inputStreamRefusesBadSequenceAfterTheGoodBytes() throws IOException {
    // 0xC3 announces two bytes, but 0x28 is no continuation byte.
    ValidatingUtf8FilterInputStream in =
        new ValidatingUtf8FilterInputStream(new ByteArrayInputStream(bytes(new int[] {'a', 0xC3, 0x28})));
    assertEquals('a', in.read());
    try {
      in.read();
      fail("bad sequence accepted");
    } catch (InvalidUtf8ByteSequenceException expected) {
    }
  }

  @Test(expected = InvalidUtf8ByteSequenceException.class)
  public void inputStreamRefusesSequenceCutOffByEndOfInput() throws IOException {
    // E2 82 is the start of the three-byte euro sign with its last byte missing, so the end of
    // input cuts off the sequence.
    readAll(new ValidatingUtf8FilterInputStream(new ByteArrayInputStream(bytes(new int[] {'a', 0xE2, 0x82}))));
  }

  @Test
  public void outputStreamWritesNoByteOfABadSequence() throws IOException {
    ByteArrayOutputStream sink = new ByteArrayOutputStream();
    ValidatingUtf8FilterOutputStream out = new ValidatingUtf8FilterOutputStream(sink);
    try {
      // E2 82 is followed by 'b', which is not a continuation byte, so the sequence is rejected
      // inside the same write.
      out.write(bytes(new int[] {'a', 0xE2, 0x82, 'b'}));
      fail("bad sequence accepted");
    } catch (InvalidUtf8ByteSequenceException expected) {
    }
    // Only 'a' reaches the sink; the held-back E2 82 are never written.
    assertArrayEquals(new byte[] {'a'}, sink.toByteArray());
  }

  @Test
  public void outputStreamJoinsASequenceSplitAcrossWrites() throws IOException {
    ByteArrayOutputStream sink = new ByteArrayOutputStream();
    ValidatingUtf8FilterOutputStream out = new ValidatingUtf8FilterOutputStream(sink);
    byte[] euro = "\u20ac".getBytes("UTF-8");
    // The first byte of € is held back, and the following two-byte write completes the sequence.
    out.write(euro, 0, 1);
    out.write(euro, 1, 2);
    out.close();
    assertArrayEquals(euro, sink.toByteArray());
  }

  @Test(expected = InvalidUtf8ByteSequenceException.class)
  public void outputStreamRefusesToCloseOnAnUnfinishedSequence() throws IOException {
    ValidatingUtf8FilterOutputStream out = new ValidatingUtf8FilterOutputStream(new ByteArrayOutputStream());
    // Close fails because E2 82 is still waiting for its third byte.
    out.write(bytes(new int[] {0xE2, 0x82}));
    out.close();
  }
}
