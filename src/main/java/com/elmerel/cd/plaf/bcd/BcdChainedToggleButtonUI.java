/*
 * Renders chained toggle buttons as tabs: a filled body with rounded bottom corners, an outline
 * only while unselected, and the label shifted six pixels right. One shared instance serves all
 * buttons, but installDefaults stores the three state fonts in its fields, so each install
 * overwrites them for every button. update chooses the font from the model state, paints the body,
 * sides and border, requests a repaint of the next button in the chain, then calls paint for the
 * label. Preferred size adds room for the padding and fixes the height at 16.
 */
package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.gui.ChainedToggleButton;
import com.elmerel.cd.gui.ChainedToggleButtonListener;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicButtonUI;

import org.apache.log4j.Category;

public class BcdChainedToggleButtonUI extends BasicButtonUI implements SwingConstants {

  private static final ComponentUI INSTANCE = new BcdChainedToggleButtonUI();
  private static final Category LOG = Category.getInstance(BcdChainedToggleButtonUI.class);

  /**
   * Read from UIManager at install; update switches the button's font among these on every
   * repaint.
   */
  private Font _standardFont;
  private Font _rolloverFont;
  private Font _selectedFont;

  /**
   * Left inset of the filled body, also counted into the preferred width.
   */
  protected static final int INTERNAL_PADDING = 5;


  public static ComponentUI createUI(JComponent c) {
    return INSTANCE;
  }

  protected void installDefaults(AbstractButton b) {
    super.installDefaults(b);
    // With no opaque fill, no content area and an empty border, only what update draws appears
    // behind the label.
    b.setOpaque(false);
    b.setContentAreaFilled(false);
    b.setBorder(new EmptyBorder(0, 0, 0, 0));
    b.setHorizontalAlignment(LEFT);
    _standardFont = UIManager.getFont("ToggleButton.font");
    _rolloverFont = UIManager.getFont("ToggleButton.rolloverFont");
    _selectedFont = UIManager.getFont("ToggleButton.selectedFont");
    b.setFont(_standardFont);
    b.setRolloverEnabled(true);
    // The cast means this UI accepts only ChainedToggleButton instances; any other button throws
    // ClassCastException here.
    installColors((ChainedToggleButton)b);
  }

  protected void installColors(ChainedToggleButton chainButton) {
    chainButton.setSelectedBackground(
      UIManager.getColor("ToggleButton.selectedBackground"));
    chainButton.setSelectedForeground(
      UIManager.getColor("ToggleButton.selectedForeground"));
    chainButton.setForeground(
      UIManager.getColor("ToggleButton.foreground"));
    chainButton.setBackground(
      UIManager.getColor("ToggleButton.background"));
    chainButton.setRolloverForeground(
      UIManager.getColor("ToggleButton.rolloverForeground"));
  }

  public void update(Graphics g, JComponent c) {
    final int w = c.getWidth();
    final int h = c.getHeight();
    final int x = 0;
    final int y = 0;
    int rectHeight = h;
    // The body runs from x=5 to w-4, and the side strips cover the rest; e.g. w=60 fills 5..56,
    // while paintSides covers 1..5 and 56..60.
    int rectWidth = w - 8 - 1;

    ChainedToggleButton b = (ChainedToggleButton)c;
    ButtonModel model = b.getModel();

    // pick the font for the current state
    if (model.isSelected()) {
      // Selection takes precedence over rollover when choosing the font.
      b.setFont(_selectedFont);
    } else if (model.isRollover()) {
      b.setFont(_rolloverFont);
    } else {
      b.setFont(_standardFont);
    }

    g.setColor(c.getBackground());
    g.fillRect(x + INTERNAL_PADDING, y, rectWidth, rectHeight);
    paintSides(g, (ChainedToggleButton)c);
    // Only unselected buttons get an outline; a selected button shows just its filled shape.
    if (!b.getModel().isSelected()) paintBorder(g, (ChainedToggleButton)c);

    // Repaints the next button over a rectangle the size of this one, in the next button's own
    // coordinates.
    if (b.getNext() != null) {
      b.getNext().repaint(0, x, y, w, h);
    }

    paint(g, c);
  }

  public void paint(Graphics g, JComponent c) {
    // Moves the label right past the left side strip; the shift is undone so later painting on
    // this graphics is not offset.
    g.translate(6, 0);
    super.paint(g, c);
    g.translate(-6, 0);
  }

  /**
   * Fills 4-pixel strips down both sides to h-4 and 8-pixel circles at the bottom corners to round
   * them; the caller's rendering hints are saved and restored.
   */
  private void paintSides(Graphics g, ChainedToggleButton button) {
    int h = button.getHeight();
    int w = button.getWidth();

    Graphics2D g2d = (Graphics2D)g;
    Object aliasHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    Object renderHint = g2d.getRenderingHint(RenderingHints.KEY_RENDERING);
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

    g.setColor(button.getBackground());

    g.fillRect(1, 0, 4, h-4);
    g.fillOval(1, h-8-1, 8, 8);
    g.fillRect(w-4, 0, 4, h-4);
    g.fillOval(w-8-1, h-8-1, 8, 8);

    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aliasHint);
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING, renderHint);
  }

  /**
   * Traces the outline in the UIManager toggle foreground rather than the button's own foreground:
   * the sides and top, then a bottom line between two quarter arcs (180 to 270 degrees at bottom
   * left, 0 to -90 at bottom right); hints are restored afterwards.
   */
  private void paintBorder(Graphics g, ChainedToggleButton button) {
    int h = button.getHeight();
    int w = button.getWidth();

    Graphics2D g2d = (Graphics2D)g;
    Object aliasHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    Object renderHint = g2d.getRenderingHint(RenderingHints.KEY_RENDERING);

    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

    g.setColor(UIManager.getColor("ToggleButton.foreground"));

    g.drawLine(1, 0, 1, h-4-1);
    g.drawLine(w-1, 0, w-1, h-4-1);
    g.drawLine(1, 0, w-1, 0);

    g.drawLine(5, h-1, w-4-1, h-1);
    g.drawArc(1, h-8-1, 8, 8, 180, 90);
    g.drawArc(w-8-1, h-8-1, 8, 8, 0, -90);

    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aliasHint);
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING, renderHint);
  }

  /**
   * Installs a ChainedToggleButtonListener in place of the basic button listener.
   */
  protected BasicButtonListener createButtonListener(AbstractButton b) {
    return new ChainedToggleButtonListener(b);
  }

  public Dimension getPreferredSize(JComponent c) {
    Dimension d = super.getPreferredSize(c);
    // A null size from the basic UI is passed through unchanged.
    return (d == null) ? null : modifyPreferredSize(d);
  }

  protected Dimension modifyPreferredSize(Dimension d) {
    // Adds 1 + padding + 5 = 11 pixels to the basic width and fixes the height at 16; e.g. a basic
    // width of 40 gives 51x16.
    return new Dimension(d.width + 1 + INTERNAL_PADDING + 5, 16);
  }
}
