/*
 * Runs text through a CharacterFilterReader built with the ASCII filter and range. Mapped
 * non-ASCII characters come out as their ASCII spellings. A character the map lacks makes the read
 * fail only after the earlier characters have been delivered.
 */
package com.elmerel.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import org.junit.Test;

public class CharacterFilterReaderTest {

  /**
   * Builds the reader the two tests share: the factory's ASCII filter limited to the ASCII range,
   * wrapped around a StringReader.
   */
  private static Reader asciiReader(String text) throws IOException {
    CharacterFilter filter =
        CharacterFilterFactory.getInstance().getCharacterFilter(CharacterFilterFactory.ASCII, SimpleRange.ASCII_RANGE);
    return new CharacterFilterReader(filter, new StringReader(text));
  }

  @Test
  public void readerTransliteratesToAsciiThroughTheAsciiMap() throws IOException {
    // The input holds Æ, a right single quote, é, an em dash and ï, several of which expand to
    // more than one ASCII character.
    Reader reader = asciiReader("\u00c6sop\u2019s caf\u00e9 \u2014 na\u00efve");
    StringBuffer out = new StringBuffer();
    // A four-char buffer forces several reads, so expansions such as Æ to "AE" or the dash to "--"
    // may have to cross a buffer boundary.
    char[] buf = new char[4];
    int n;
    while ((n = reader.read(buf, 0, buf.length)) != -1) out.append(buf, 0, n);
    assertEquals("AEsop's cafe -- naive", out.toString());
  }

  @Test
  public void readerFailsOnACharacterTheMapDoesNotKnow() throws IOException {
    // A CJK ideograph that the ASCII map has no entry for.
    Reader reader = asciiReader("a\u4e00");
    // The 'a' before it must still be returned by itself; the failure comes only on the next read.
    assertEquals('a', reader.read());
    try {
      reader.read();
      fail("unknown character passed");
    } catch (IOException expected) {
    }
  }
}
