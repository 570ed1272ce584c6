package com.elmerel.cd.content.mock.oec.factories;

import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentIdentifierFilter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Shared image helpers for the mock binary factories; subclasses supply accept and
 * getContentElement and choose the color and size.
 */
public abstract class BaseMockBinaryContentFactory implements
    ContentFactory, ContentIdentifierFilter {

  /**
   * Creates a mock image and returns a byte array that represents it.
   */
  protected byte[] createMockImageBytes(int binaryId, Color color, int width, int height) throws IOException {
    RenderedImage rendImage = createImage(binaryId, color, width, height);
  
    // write image to byte array
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The image is RGB without alpha, which the JPEG writer can encode.
    ImageIO.write(rendImage, "jpg", out);
    return out.toByteArray();
  }

  /**
   * Creates a mock image of the passed size with the passed background color. The binaryId is 
   * written across the center of the image.
   */
  protected RenderedImage createImage(int binaryId, Color color, int width, int height) {
    // Create buffered image that does not support transparency
    BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
  
    // Obtain image graphics to paint image
    Graphics2D g2d = bufferedImage.createGraphics();
    
    // fill background with passed color
    g2d.setColor(color);
    g2d.fillRect(0,0,width,height);
    
    // Center the image id on the image
    g2d.setColor(Color.black);
    Font font = g2d.getFont();
    String text = new StringBuffer().append("id=").append(binaryId).toString();
    Rectangle2D rect = font.getStringBounds(text, g2d.getFontRenderContext());
    // The string bounds give the text width, so x centers it: for width 300 and text 40 wide, x is
    // (300-40)/2 = 130.
    g2d.drawString(text, (float) (width-rect.getWidth())/2, (float) (height-rect.getHeight())/2);
    
    // Frees the graphics context; the returned image keeps what was painted.
    g2d.dispose();
    return bufferedImage;
  }
}
