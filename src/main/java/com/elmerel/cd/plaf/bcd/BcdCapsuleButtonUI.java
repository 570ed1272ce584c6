/*
 * Draws buttons as a capsule in the background color, with a centered text label. One shared
 * instance serves all buttons. installDefaults reads colors and the font from UIManager keys and
 * stores the rollover outline colors in fields of that instance. update paints the shape, shifted
 * one pixel while pressed, then calls paint for the text. getPreferredSize measures the text to
 * get the width and uses a fixed height of 25.
 */
package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.gui.CapsuleButton;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

import org.apache.log4j.Category;

public class BcdCapsuleButtonUI extends BcdButtonUI {
  private static final BcdCapsuleButtonUI BUTTON_UI = new BcdCapsuleButtonUI();
  protected transient static Category LOG = Category.getInstance(BcdCapsuleButtonUI.class);

  /**
   * These live on the shared instance, so they hold whatever the most recent installDefaults call
   * read, for every button.
   */
  private Color _rolloverOutlineOutsideColor;
  private Color _rolloverOutlineInsideColor;

  public static ComponentUI createUI(JComponent c) {
    return BUTTON_UI;
  }

  protected void installDefaults(AbstractButton b) {
    super.installDefaults(b);
    Color background = UIManager.getColor("CapsuleButton.background");
    // Falls back to the library dark background when no capsule-specific background is defined.
    if (background == null) background = UIManager.getColor("Library.darkBackground");
    b.setBackground(background);
    b.setForeground(UIManager.getColor("CapsuleButton.foreground"));
    b.setRolloverEnabled(true);
    _rolloverOutlineOutsideColor = UIManager.getColor("CapsuleButton.rolloverOutlineOutsideColor");
    _rolloverOutlineInsideColor = UIManager.getColor("CapsuleButton.rolloverOutlineInsideColor");
    b.setFont(UIManager.getFont("CapsuleButton.font"));
  }

  protected void installListeners(AbstractButton b) {
    super.installListeners(b);
    // Ties the button to the look and feel singleton; uninstallListeners deregisters it, so the
    // two calls must stay paired.
    BritannicaLookAndFeel.instance().registerComponent(b);
  }

  protected void uninstallListeners(AbstractButton b) {
    super.uninstallListeners(b);
    BritannicaLookAndFeel.instance().deregisterComponent(b);
  }

  public void update(Graphics g, JComponent c) {
    LOG.debug("in update");
    Graphics2D g2d = (Graphics2D)g;
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

    CapsuleButton capsuleButton = (CapsuleButton)c;
    ButtonModel model = capsuleButton.getModel();

    // An armed, pressed button is drawn one pixel down and right to look pushed in; the shift is
    // undone after paint.
    if (model.isArmed() && model.isPressed()) {
      g.translate(1, 1);
    }
    // Subtracting one keeps the shapes inside the last pixel row and column.
    int h = c.getHeight()-1;
    int w = c.getWidth()-1;
    // The space left after two 24-pixel end caps; e.g. a 101-wide button gives w=100 and
    // rectWidth=76, with caps at x 0 and 76 and a rectangle from 12 to 88 joining them.
    int rectWidth = Math.max(w - 24, 0);
    if (rectWidth > 0) {
      if (LOG.isDebugEnabled()) LOG.debug("rectWidth > 0");
      g.setColor(c.getBackground());
      g.fillOval(0, 0, 24, h);
      g.fillRect(12, 0, rectWidth, h);
      g.fillOval(w-24, 0, 24, h);
    } else {
      if (LOG.isDebugEnabled()) LOG.debug("rectWidth not > 0");
      // Only buttons 24 or fewer pixels wide draw this rollover outline: the outside color fills
      // the whole oval, the inside color starts 2 pixels in, and the background starts 3 pixels
      // in, leaving a 2-pixel outer band and a 1-pixel inner ring.
      if (model.isRollover()) {
        if (LOG.isDebugEnabled()) LOG.debug("setting color to " + _rolloverOutlineOutsideColor);
        g.setColor(_rolloverOutlineOutsideColor);
        g.fillOval(0, 0, w, h);
        g.setColor(_rolloverOutlineInsideColor);
        g.fillOval(2, 2, w-4, h-4);
        g.setColor(c.getBackground());
        g.fillOval(3, 3, w-6, h-6);
      } else {
        g.setColor(c.getBackground());
        g.fillOval(0, 0, w, h);
      }
    }
    // paint draws only the label, so it must come after the shape and inside the pressed
    // translation.
    paint(g, c);

    if (model.isArmed() && model.isPressed()) {
      g.translate(-1, -1);
    }
  }

  public void paint(Graphics g, JComponent c) {
    LOG.debug("in paint");
    Graphics2D g2d = (Graphics2D)g;
    // Antialiasing goes back to the default for the text, after update turned it on for the
    // shapes.
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
    CapsuleButton capsuleButton = (CapsuleButton)c;
    capsuleButton.getModel();
    int w = c.getWidth()-1;
    int h = c.getHeight()-1;

    g.setFont(c.getFont());
    g.setColor(c.getForeground());
    FontMetrics fontMetrics = g.getFontMetrics();
    String text = capsuleButton.getText();
    Rectangle2D textBounds = fontMetrics.getStringBounds(text, g);
    int textWidth = (int)textBounds.getWidth();

    // The text is centered by its measured width, and its baseline sits at two thirds of the
    // height; e.g. h=24 puts the baseline at y=16.
    int x = (w - textWidth) / 2;
    int y = h * 2 / 3;
    g.drawString(text, x, y);
  }

  public Dimension getPreferredSize(JComponent c) {
    CapsuleButton capsuleButton = (CapsuleButton)c;
    // getGraphics is null until the component is displayable, so the toolkit's metrics for the
    // font are used instead; a graphics obtained here is disposed of after measuring.
    Graphics g = c.getGraphics();
    FontMetrics fontMetrics = null;
    if (g != null) {
      Graphics2D g2d = (Graphics2D)g;
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
      g.setFont(c.getFont());
      fontMetrics = g.getFontMetrics();
    } else {
      fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(c.getFont());
    }
    String text = capsuleButton.getText();
    Rectangle2D textBounds = fontMetrics.getStringBounds(text, g);
    int textWidth = (int)textBounds.getWidth();
    if (g != null) g.dispose();
    // The width is the text plus 6, at least 24 to fit the end caps, plus the one pixel trimmed
    // when painting; e.g. text 50 wide gives 57x25, and text 10 wide gives 25x25.
    int prefWidth = Math.max(textWidth + 6, 24);
    return new Dimension(prefWidth+1, 25);
  }


}
