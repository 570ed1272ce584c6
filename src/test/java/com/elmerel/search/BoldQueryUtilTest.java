package com.elmerel.search;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Query bolding of an article page: only whole words of the page's text, never its markup. */
public class BoldQueryUtilTest {

  @Test
  public void queryWordsAreBoldInTheTextOnly() {
    String html = "<html><head><title>Elephant</title></head><body>"
        + "<p class=\"elephant\">The elephant&nbsp;herd &amp; Elephants; an ELEPHANT.</p></body></html>";
    assertEquals("<html><head><title>Elephant</title></head><body>"
        + "<p class=\"elephant\">The <b>elephant</b>&nbsp;herd &amp; Elephants; an <b>ELEPHANT</b>.</p></body></html>",
        BoldQueryUtil.boldQueryForCD("elephant AND amp", html));
  }
}
