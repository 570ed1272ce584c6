package com.elmerel.cd.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TitleFormatterTest {

  @Test
  public void keepsLatin1TransliteratesTheRestAndTruncates() {
    // Latin-1 letters stay; the OE ligature and the dash are mapped to ASCII before the cut.
    assertEquals("OEuvres compl\u00e8tes -- tome...",
        TitleFormatter.getFormattedTitle("\u0152uvres compl\u00e8tes \u2014 tome premier"));
    assertEquals("", TitleFormatter.getFormattedTitle(null));
  }
}
