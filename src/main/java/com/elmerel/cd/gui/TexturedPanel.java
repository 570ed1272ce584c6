package com.elmerel.cd.gui;

import com.elmerel.cd.util.ResourceUtil;

import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * <p>Description: Panel whose background is drawn from an image slice
 * looked up by its resource key.</p>
 */

public class TexturedPanel extends JPanel {
  private BufferedImage _backgroundSlice;

  public TexturedPanel(String backgroundImageKey) {
    // Looked up once here; the key is not kept, so the image is never reloaded.
    _backgroundSlice = ResourceUtil.instance().getBufferedImage(backgroundImageKey);
  }


  public String getUIClassID() {
    return "TexturedPanelUI";
  }

  public BufferedImage getBackgroundSliceImage() {
    return _backgroundSlice;
  }
}
