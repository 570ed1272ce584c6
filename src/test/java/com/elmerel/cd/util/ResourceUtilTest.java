package com.elmerel.cd.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Images by key from the image store of the content folder, as ResourceUtil reads it. */
public class ResourceUtilTest {

  @Test
  public void theShippedImageStoreHoldsTheKeys() throws Exception {
    ResourceUtil.clearInstance();
    assertEquals(32, ResourceUtil.instance().getImageIconResource("ToolBar.eblogoIcon").getIconWidth());
    assertEquals(16, ResourceUtil.instance().getImageIconResource("articleIcon.EBI").getIconWidth());
  }
}
