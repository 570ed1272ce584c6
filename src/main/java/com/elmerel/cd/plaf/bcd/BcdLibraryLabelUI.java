/*
 * Paints a label as a tab with a rounded top-right corner. update takes the foreground color from
 * the theme keyed by the label's name, falling back to a second theme color. It then fills the
 * shape in the label's background color and finally calls paint to draw the text. Text layout
 * still goes through the inherited layoutCL.
 */
package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.plaf.BritannicaLookAndFeel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

import org.apache.log4j.Category;

/**UI delegate for BcdLibraryLabels.
 **/
public class BcdLibraryLabelUI
  extends BcdLabelUI
{

  /** Class Logger */
  private static final Category LOG = Category.getInstance(
      BcdLibraryLabelUI.class);

  /** Instance of this UI class. */
  private static final ComponentUI INSTANCE = new BcdLibraryLabelUI();

  /**
   * Returns the instance of this UI class.
   * @param c The component to create the ui for.
   * @return The UI instance.
   */
  public static ComponentUI createUI(final JComponent c)
  {
    return INSTANCE;
  }

  /**
   * The inherited constructor still runs and builds the two measuring graphics contexts.
   */
  protected BcdLibraryLabelUI()
  {
  }

  protected void installDefaults(JLabel l)
  {
    super.installDefaults(l);
    l.setBorder(BorderFactory.createEmptyBorder());
    l.setHorizontalAlignment(SwingConstants.CENTER);
    l.setFont(UIManager.getFont("LibraryLabel.font"));
    l.setBackground(UIManager.getColor("LibraryLabel.background"));
    // Marked non-opaque, yet update below fills the tab shape itself.
    l.setOpaque(false);
  }

  public void update(Graphics g, JComponent c)
  {
    int width = c.getWidth();
    int height = c.getHeight();
    JLabel l = (JLabel)c;
    Color foregroundColor =
          BritannicaLookAndFeel.instance().getProperties().getTheme(l.getName()).
          getColor("LibraryLabel.foreground");
    // When the theme has no "LibraryLabel.foreground" color, the label falls back to the theme's
    // "Library.darkBackground" color.
    if( foregroundColor == null ) {
      foregroundColor =
          BritannicaLookAndFeel.instance().getProperties().getTheme(l.getName()).
          getColor("Library.darkBackground");
      }
    l.setForeground( foregroundColor );
    // Example: width 120 and height 30. A 105x30 rectangle is drawn, a 15x15 block fills the
    // lower-right corner at (105,15), and paintArc covers the upper-right square with a quarter
    // circle of radius 15.
    int rectWidth = width - (height / 2);
    g.setColor(l.getBackground());
    g.fillRect(0, 0, rectWidth, height);
    int rectHeight = height / 2;
    g.fillRect(width - (height / 2), rectHeight, height / 2,
               height - rectHeight);
    paintArc(g, l);
    paint(g, c);
  }

  private void paintArc(Graphics g, JLabel label)
  {
    int height = label.getHeight();
    int width = label.getWidth();
    Graphics2D g2d = (Graphics2D)g;
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_ON);
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
                         RenderingHints.VALUE_RENDER_QUALITY);
    g.setColor(label.getBackground());
    // The bounding box starts at width-height, so angles 0 to 90 give the top-right quarter of a
    // circle centered at (width-height/2, height/2).
    g.fillArc(width - height, 0, height, height, 0, 90);
  }
}
