/*
 * Paints a combo box arrow button as a square in the given background under a translucent white
 * wash, with a brighter one-pixel frame and a small downward triangle built from horizontal lines.
 * The triangle shifts one pixel while the button is pressed. The direction passed to the
 * superclass does not affect this painting.
 */
package com.elmerel.cd.plaf.bcd;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import javax.swing.plaf.basic.BasicArrowButton;

public class BcdComboBoxArrowButton extends BasicArrowButton {
  private Color _background;

  public BcdComboBoxArrowButton(int direction, Color background, Color shadow, Color darkShadow, Color highlight) {
    super(direction, background, shadow, darkShadow, highlight);
    _background = background;
  }

  public void paint(Graphics g) {
    Graphics2D g2d = (Graphics2D)g;
    Color origColor = g2d.getColor();

    int w = getWidth();
    int h = getHeight();

    // The stronger white (alpha 0.66) draws the frame and the arrow; the weaker one (0.20)
    // lightens the whole face.
    Color hilite = new Color(1f, 1f, 1f, 0.66f);
    Color lolite = new Color(1f, 1f, 1f, 0.20f);

    g2d.setColor(_background);
    g2d.fillRect(0, 0, w, h);
    g2d.setColor(lolite);
    g2d.fillRect(0, 0, w, h);

    GeneralPath edgePath = new GeneralPath();
    edgePath.moveTo(0, 0);
    edgePath.lineTo(w-1, 0);
    edgePath.lineTo(w-1, h-1);
    edgePath.lineTo(0, h-1);
    edgePath.lineTo(0, 0);
    g2d.setColor(hilite);
    g2d.draw(edgePath);

    if (getModel().isArmed() && getModel().isPressed()) {
      g2d.translate(1, 1);
    }
    // Five rows at fixed coordinates, 10, 8, 6, 4 and 2 pixels wide on y 7..11, centered on x 8.5;
    // they do not scale with the button size.
    g2d.drawLine(4,  7, 13,  7);
    g2d.drawLine(5,  8, 12,  8);
    g2d.drawLine(6,  9, 11,  9);
    g2d.drawLine(7, 10, 10, 10);
    g2d.drawLine(8, 11, 9, 11);
    if (getModel().isArmed() && getModel().isPressed()) {
      g2d.translate(-1, -1);
    }

    // Restores the caller's color.
    g2d.setColor(origColor);
  }
}
