package com.elmerel.cd.gui;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 *
 * This panel paints an image slice repeatedly across the horizontal clip area.
 */
public class TilingPanel extends JPanel {

  private Image _imageSlice;

  public TilingPanel(Image imageSlice) {
    _imageSlice = imageSlice;
	}

  public void paintComponent(Graphics g) {
    int width = g.getClipBounds().width;
    int x = g.getClipBounds().x;
    // The image is drawn at every pixel column of the clip, always at y=0. A one-pixel-wide slice
    // fills the width; wider images overlap.
    for(int i=0; i<width; ++i)
    {
      g.drawImage(_imageSlice, i+x, 0, null);
    }
  }
}
