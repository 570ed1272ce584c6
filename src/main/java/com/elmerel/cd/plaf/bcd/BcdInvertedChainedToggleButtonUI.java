/*
 * Paints a chained toggle button as a tab with rounded top corners. update fills the body, adds
 * side strips and corner ovals, and outlines the tab only while the button is not selected. It
 * then asks the next button in the chain to repaint and paints the content shifted 5 pixels right.
 * Preferred width grows by 11 pixels to make room for that shift and the sides. One shared
 * instance serves every button, and presses go to a ChainedToggleButtonListener.
 */
package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.gui.ChainedToggleButton;
import com.elmerel.cd.gui.ChainedToggleButtonListener;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;

import org.apache.log4j.Category;

public class BcdInvertedChainedToggleButtonUI extends BcdChainedToggleButtonUI implements SwingConstants {
   private static final ComponentUI INSTANCE = new BcdInvertedChainedToggleButtonUI();
   static Class ownClass;
   private static final Category LOG = Category.getInstance(ownClass == null ? (ownClass = classForName("com.elmerel.cd.plaf.bcd.BcdInvertedChainedToggleButtonUI")) : ownClass);

   public static ComponentUI createUI(JComponent c) {
      return INSTANCE;
   }

   public BcdInvertedChainedToggleButtonUI() {

   }

   public void update(final Graphics g, final JComponent jc) {

      int width = jc.getWidth();
      int height = jc.getHeight();
      final int rectHeight = height;
      // The body spans x = 4 to width - 6; paintSides covers the strips beside it, and the
      // rightmost pixel column is left unpainted.
      final int rectWidth = width - 8 - 1;
      final ChainedToggleButton button = (ChainedToggleButton)jc;

      g.setColor(jc.getBackground());
      g.fillRect(4, 0, rectWidth, rectHeight);
      paintSides(g, button);
      if (!button.getModel().isSelected()) {
         paintBorder(g, button);
      }
      if (button.getNext() != null) {
         // Queues an immediate repaint of the next button over a region the size of this one.
         button.getNext().repaint(0, 0, 0, width, height);
      }
      paint(g, jc);
   }

   public void paint(final Graphics g, final JComponent jc) {
      // Shifts the inherited content painting right by 5 pixels, then undoes the shift so later
      // painting on g is not offset.
      g.translate(5, 0);
      super.paint(g, jc);
      g.translate(-5, 0);
   }

   private void paintSides(final Graphics g, final ChainedToggleButton button) {

      int height = button.getHeight();
      int width = button.getWidth();

      Graphics2D g2d = (Graphics2D)g;
      // The hints are saved and restored so the caller's Graphics keeps its settings after the
      // strips are drawn.
      Object aliasHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
      Object renderHint = g2d.getRenderingHint(RenderingHints.KEY_RENDERING);
      g2d.setRenderingHint(
         RenderingHints.KEY_ANTIALIASING,
         RenderingHints.VALUE_ANTIALIAS_ON);

      g2d.setRenderingHint(
         RenderingHints.KEY_RENDERING,
         RenderingHints.VALUE_RENDER_QUALITY);

      // side strips below rounded top corners
      g.setColor(button.getBackground());
      // For a 60 by 20 button the left strip fills x 0-3, y 4-19, and the ovals round the top
      // corners at x 0-7 and 50-57.
      g.fillRect(0, 4, 4, height - 4);
      g.fillOval(0, 0, 8, 8);
      g.fillRect(width - 4 - 1, 4, 4, height - 4);
      g.fillOval(width - 8 - 1 - 1, 0, 8, 8);

      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aliasHint);
      g2d.setRenderingHint(RenderingHints.KEY_RENDERING, renderHint);
   }

   private void paintBorder(final Graphics g, final ChainedToggleButton button) {

      int height = button.getHeight();
      int width = button.getWidth();

      Graphics2D g2d = (Graphics2D)g;
      Object aliasHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
      Object renderHint = g2d.getRenderingHint(RenderingHints.KEY_RENDERING);
      g2d.setRenderingHint(
         RenderingHints.KEY_ANTIALIASING,
         RenderingHints.VALUE_ANTIALIAS_ON);

      g2d.setRenderingHint(
         RenderingHints.KEY_RENDERING,
         RenderingHints.VALUE_RENDER_QUALITY);

      g.setColor(UIManager.getColor("ToggleButton.foreground"));
      // Draws the left and right edges, the top edge between the corner arcs, and a straight
      // bottom edge; the right edge sits at width - 2, beside the unpainted last column.
      g.drawLine(0, 4, 0, height - 1);
      g.drawLine(width - 1 - 1, 4, width - 1 - 1, height - 1);
      g.drawLine(4, 0, width - 4 - 1 - 1, 0);
      g.drawLine(0, height - 1, width - 1 - 1, height - 1);

      // Quarter arcs: starting at 180 degrees and sweeping 90 clockwise gives the top-left corner,
      // starting at 0 and sweeping 90 counterclockwise gives the top-right.
      g.drawArc(0, 0, 8, 8, 180, -90);
      g.drawArc(width - 8 - 1 - 1, 0, 8, 8, 0, 90);
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aliasHint);
      g2d.setRenderingHint(RenderingHints.KEY_RENDERING, renderHint);
   }

   protected BasicButtonListener createButtonListener(final AbstractButton b) {
      return new ChainedToggleButtonListener(b);
   }

   public Dimension getPreferredSize(final JComponent c) {
      Dimension d = super.getPreferredSize(c);
      // A null size from the superclass is passed through rather than widened.
      return d == null ? null : modifyPreferredSize(d);
   }

   protected Dimension modifyPreferredSize(final Dimension origPreferredSize) {
      return new Dimension(origPreferredSize.width + 1 + 10, origPreferredSize.height);
   }

   static Class classForName(final String className) {
      try {
         return Class.forName(className);
      } catch(final ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
