/*
 * Runs a stylesheet found on the class path over article XML whose DOCTYPE pulls in an OEC entity
 * set. The test checks that the named entities are resolved into characters, that content from an
 * included stylesheet reaches the output, and that the result reports XML as its output format.
 */
package com.elmerel.xml.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A stylesheet from the class path run over content XML that names an OEC entity set. */
public class ClasspathTransformSupportTest {

  /**
   * An external parameter entity that the test expects to resolve without network access,
   * supplying eacute and mdash.
   */
  private static final String PROLOG = "<?xml version=\"1.0\"?>\n<!DOCTYPE article [\n"
      + "<!ENTITY % oecdefault SYSTEM \"http://www.publisher.example/entities/oec/default\">\n"
      + "%oecdefault;\n]>";

  @Test
  public void entitiesResolveLocallyAndIncludesResolveOnTheClassPath() throws Exception {
    // The stylesheet is named by a class-path resource path, not a file path.
    TransformResult result = new ClasspathTransformSupport().transformXml(
        "com/elmerel/xml/transform/test-article.xsl",
        PROLOG + "<article><title>Caf&eacute; &mdash; Paris</title></article>");
    // The entity references come out as é and an em dash in the transformed title.
    assertTrue(result.getResult(), result.getResult().indexOf("<h1>Caf\u00e9 \u2014 Paris</h1>") >= 0);
    // This element comes from the included stylesheet, which shows the include was found on the
    // class path.
    assertTrue(result.getResult(), result.getResult().indexOf("<p class=\"included\">") >= 0);
    assertEquals(new OutputFormat(OutputFormat.XML), result.getOutputFormat());
  }
}
