package com.elmerel.cd.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Static helpers for sizing Swing components and filling backgrounds.
 */
public class LayoutUtilities {

  public static Box createHorizontalBox() {
    Box box = Box.createHorizontalBox();

    // Uses the look-and-feel "desktop" color; it only shows if the box is painted opaque.
    box.setBackground(UIManager.getColor("desktop"));

    return box;
  }

  public static Box createVerticalBox() {
    Box box = Box.createVerticalBox();

    box.setBackground(UIManager.getColor("desktop"));

    return box;
  }

  /**
   * Set the given component's preferred width to the given width.
   */
  public static void setPreferredWidth(JComponent c, int w) {
    // Writing the size back pins the preferred size, so the height is frozen at its current value
    // too.
    Dimension d = c.getPreferredSize();
    d.width = w;
    c.setPreferredSize(d);
  }

  /**
   * Set the given component's minimum, maximum, and preferred 
   * height to the given height.
   */
  public static void setFixedHeight(JComponent c, int h) {
    // Each size is read, changed on one axis and written back. The other axis keeps its current
    // value but is then fixed.
    Dimension maxD = c.getMaximumSize();
    maxD.height = h;
    c.setMaximumSize(maxD);

    Dimension minD = c.getMinimumSize();
    minD.height = h;
    c.setMinimumSize(minD);

    Dimension prefD = c.getPreferredSize();
    prefD.height = h;
    c.setPreferredSize(prefD);
  }

  /**
   * Set the given component's minimum, maximum, and preferred 
   * width to the given width.
   */
  public static void setFixedWidth(JComponent c, int w) {
    Dimension maxD = c.getMaximumSize();
    maxD.width = w;
    c.setMaximumSize(maxD);

    Dimension minD = c.getMinimumSize();
    minD.width = w;
    c.setMinimumSize(minD);

    Dimension prefD = c.getPreferredSize();
    prefD.width = w;
    c.setPreferredSize(prefD);
  }


  /**
   * Set the given component's preferred height to the given height.
   */
  public static void setPreferredHeight(JComponent c, int h) {
    Dimension d = c.getPreferredSize();
    d.height = h;
    c.setPreferredSize(d);
  }

  /**
   * Make the given component have an unbounded preferred and maximum width.
   */
  public static void makeHorizontalSpanning(JComponent c) {
    // A width of Integer.MAX_VALUE lets box layouts stretch the component. The height is frozen at
    // the current preferred height, truncated to int.
    Dimension size = 
      new Dimension(Integer.MAX_VALUE, (int)c.getPreferredSize().getHeight());
    c.setPreferredSize(size);
    c.setMaximumSize(size);
  }

  /**
   * Make the given component have an unbounded preferred and maximum height.
   */
  public static void makeVerticalSpanning(JComponent c) {
    Dimension size = 
      new Dimension((int)c.getPreferredSize().getWidth(), Integer.MAX_VALUE);
    c.setPreferredSize(size);
    c.setMaximumSize(size);
  }

  /**
   * Convert the given Box into a JPanel with BorderLayout and the supplied 
   * Box contained in the Center.
   */
  public static JPanel convertBoxToPanel(Box b) {
    JPanel panel = new JPanel(new BorderLayout());

    panel.add(b, BorderLayout.CENTER);

    return panel;
  }


  /**
   * Paint the given component's background with the background color of
   * the first opaque ancestor (or the component itself).
   */
  public static void paintBackground(Graphics g, Component c) {
    // Walks up to the first opaque ancestor. If no ancestor is opaque, nothing is painted.
    Component opaqueParent = c;

    while ((!opaqueParent.isOpaque()) &&
           opaqueParent.getParent() != null) {
      opaqueParent = opaqueParent.getParent();
    }

    if (opaqueParent.isOpaque()) {
      // Fills from (0,0) with c's size, so g must be in c's coordinate space.
      int w = c.getWidth();
      int h = c.getHeight();

      Color origColor = g.getColor();
      try {
        // Fill background.
        //
        g.setColor(opaqueParent.getBackground());
        g.fillRect(0, 0, w, h);
      } finally {
        // Restores the caller's color even if the fill throws.
        g.setColor(origColor);
      }
    }
  }

}
