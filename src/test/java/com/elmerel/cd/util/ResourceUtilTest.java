package com.elmerel.cd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.swing.ImageIcon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Images by key: the store ImagePrep packs from the settings, as ResourceUtil reads it. */
public class ResourceUtilTest {

  private File _index;
  private File _data;
  private ResourceUtilTestHelper _helper;

  @Before
  public void setUp() throws Exception {
    _index = File.createTempFile("images", ".txt");
    _data = File.createTempFile("images", ".data");
    _helper = new ResourceUtilTestHelper(_index.getPath(), _data.getPath());
  }

  @After
  public void tearDown() throws Exception {
    _helper.tearDown();
    _index.delete();
    _data.delete();
  }

  @Test
  public void imagesPackedByImagePrepAreReadBackByKey() throws Exception {
    OutputStream index = new BufferedOutputStream(new FileOutputStream(_index));
    OutputStream data = new BufferedOutputStream(new FileOutputStream(_data));
    ImagePrep.saveImages(index, data);
    index.close();
    data.close();
    _helper.setUp();

    ResourceUtil resources = ResourceUtil.instance();
    ImageIcon splash = resources.getImageIconResource("Splash.image_filename");
    assertEquals(480, splash.getIconWidth());
    assertEquals(16, resources.getImage("Frame.icon_filename").getHeight(null));
    assertEquals(300, resources.getBufferedImage("InsertCDDialog.bg").getHeight());
    assertNotNull(resources.getImageIcon("ra/images/ra_tool_copy1.gif"));
    assertNull(resources.getImageIconResource("No.such.key"));
  }

  @Test
  public void theShippedImageStoreHoldsTheKeys() throws Exception {
    ResourceUtil.clearInstance();
    assertEquals(32, ResourceUtil.instance().getImageIconResource("ToolBar.eblogoIcon").getIconWidth());
    assertEquals(16, ResourceUtil.instance().getImageIconResource("articleIcon.EBI").getIconWidth());
  }
}
