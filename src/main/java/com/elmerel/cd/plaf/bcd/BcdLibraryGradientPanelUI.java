/*
 * Paints the background of an opaque LibraryGradientPanel as a vertical gradient. The gradient
 * runs from the "Library.darkBackground" color at the panel's start row to the
 * "Library.lowerGradient" color at its end row. The band above can be filled with the panel
 * background and the band below with the lower color. paint runs afterwards in every case.
 */
package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.gui.LibraryGradientPanel;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * Ui delegate for drawing the gradients in the library side panel.
 */
public class BcdLibraryGradientPanelUI
  extends BasicPanelUI
{
  private static final PanelUI INSTANCE = new BcdLibraryGradientPanelUI();

  public static ComponentUI createUI(JComponent c) {
    return INSTANCE;
    }

  protected void installDefaults(JPanel p) {
    super.installDefaults(p);
    }

  public void update(Graphics g, JComponent c)
    {
    if(c.isOpaque()) {
      final LibraryGradientPanel gPanel = (LibraryGradientPanel)c;
      final int gradientStartY = gPanel.getGradientStartY();
      int gradientEndY = gPanel.getGradientEndY();
      // The value -1 means the gradient reaches the bottom. Example: height 300 and start 40 give
      // a gradient 260 pixels tall.
      if(gradientEndY == -1) {
        gradientEndY = c.getHeight();
        }
      final int gradientHeight = gradientEndY - gradientStartY;

      // Above-fill is only needed when the gradient does not start at the top row.
      if (gPanel.isFillAbove() && gradientStartY > 0)
      {
        g.setColor(c.getBackground());
        g.fillRect(0, 0, c.getWidth(), gradientStartY);
      }
      final GradientPaint gp = new GradientPaint(0, gradientStartY,
        UIManager.getColor("Library.darkBackground"), 0, gradientEndY,
        UIManager.getColor("Library.lowerGradient"));
      final Graphics2D g2d = (Graphics2D)g;
      // The previous Paint is restored so that later color-based drawing is not painted with the
      // gradient.
      final Paint oldPaint = g2d.getPaint();
      g2d.setPaint(gp);
      g2d.fillRect(0, gradientStartY, c.getWidth(), gradientHeight);
      g2d.setPaint(oldPaint);

      // Below-fill applies only when an explicit end row leaves space under the gradient.
      if (gPanel.isFillBelow() && gradientEndY < c.getHeight())
      {
        g.setColor(UIManager.getColor("Library.lowerGradient"));
        g.fillRect(0, gradientEndY, c.getWidth(),
            c.getHeight() - gradientEndY);
      }
      }
    paint(g, c);
    }
}
