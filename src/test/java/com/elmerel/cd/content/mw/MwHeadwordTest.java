/*
 * Checks MwHeadword.getSortHeadword: the ligature and accents fold to ASCII lower case, the comma
 * and space give one _, and the final ! gives nothing.
 */
package com.elmerel.cd.content.mw;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MwHeadwordTest {

  @Test
  public void sortHeadwordIsLowerCaseAsciiWithUnderscores() throws Exception {
    assertEquals("oedipe_resume", MwHeadword.getSortHeadword("\u0152dipe, R\u00e9sum\u00e9!"));
    // A character the map does not know becomes '_'.
    assertEquals("a_b", MwHeadword.getSortHeadword("a\u4e00b"));
  }
}
