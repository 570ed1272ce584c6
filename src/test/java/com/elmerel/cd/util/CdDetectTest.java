package com.elmerel.cd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Disc volumes named in the settings resolve to their content folder paths. */
public class CdDetectTest {

  @Test
  public void aConfiguredVolumeIsFoundAtItsPath() throws Exception {
    assertEquals("pdf/guide.pdf", CdDetect.instance().replaceWithLocation("${PDF_FOLDER}/guide.pdf"));
    assertEquals("./docs.jar", CdDetect.instance().replaceWithLocation("${INSTALL}/docs.jar"));
    assertTrue(CdDetect.instance().isAvailable("${IMAGE}"));
  }
}
