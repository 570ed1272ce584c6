/*
 * Parses a small HTML page with JTidy into a DOM before each test and checks two DocumentUtil
 * lookups against it. One lookup gets the attribute maps of both img elements in document order,
 * and the other gets the text of the title element. setUp rebuilds the document for each test and
 * tearDown drops it.
 */
package com.elmerel.cd.util;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.w3c.dom.Document;
import org.w3c.tidy.Tidy;

/**
 * Some tests for DocumentUtil
 * 
 */
public class SharedDocumentUtilTest extends TestCase
{
   private Document doc;

   public SharedDocumentUtilTest(String testName)
   {
      super(testName);
   }

   public static Test suite()
   {
      return new TestSuite(SharedDocumentUtilTest.class);
   }

   public void setUp() throws Exception
   {
      // Make an HTML document
      StringBuffer html = new StringBuffer();

      html.append("<html>");
      html.append("<head>");
      html.append("<title>Testing Title ");
      // The title spans a trailing space plus the platform line separator, yet testText expects
      // "Testing Title Line Break", so the parse or getText must fold that space and break into
      // one space.
      html.append(System.getProperty("line.separator"));   // platform line sep
      html.append("Line Break");
      html.append("</title>");
      html.append("</head>");

      html.append("<body>");
      html.append("Some text");
      // The first img is left unclosed and the second is self-closed; both must come through the
      // parse as img elements for the count of two in testAttributes to hold.
      html.append("<img width=\"100\" height=\"200\" ");
      html.append("href=\"http:///OecWebapp/bcd/eb/thumb?id=3327\" ");
      html.append("arthref=\"http:///OecWebapp/bcd/eb/image?id=3327\">");
      html.append("Some more text");
      html.append("<img width=\"150\" height=\"300\" ");
      html.append("href=\"http:///OecWebapp/bcd/eb/thumb?id=3328\" ");
      html.append("arthref=\"http:///OecWebapp/bcd/eb/image?id=3328\"/>");
      html.append("</body>");

      html.append("</html>");

      Tidy tidy = new Tidy();
      tidy.setQuiet(true);
      tidy.setShowWarnings(false);
      this.doc = tidy.parseDOM(new ByteArrayInputStream(html.toString()
         .getBytes()), null);
   }

   public void tearDown()
   {
      this.doc = null;
   }

   public void testAttributes() throws Exception
   {
      List list = DocumentUtil.getAttributes(this.doc, "img");
      assertTrue("list length for tag img is 2", (2 == list.size()));

      // Each list entry is a HashMap from attribute name to value; entry 0 is the first img in the
      // page, the one with id 3327.
      HashMap table = (HashMap)list.get(0);
      // Only the id digits are looked for inside the value, so changes the parse makes to the rest
      // of the URL do not fail the check.
      assertTrue("arthref is 3327", (((String)table.get("arthref"))
         .indexOf("3327") != -1));

      table = (HashMap)list.get(1);
      assertTrue("arthref is 3328", (((String)table.get("arthref"))
         .indexOf("3328") != -1));
   }

   public void testText() throws Exception
   {
      String title = DocumentUtil.getText(this.doc, "title");
      assertTrue("DocumentUtil.getText for tag title",
         ("Testing Title Line Break".equals(title)));
   }
}
