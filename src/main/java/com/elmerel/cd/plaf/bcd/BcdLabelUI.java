/*
 * Paints labels with anti-aliased text when GuiUtil.shouldAntialias allows it, and resizes the
 * laid-out text rectangle to match. The constructor builds two 1x1 off-screen Graphics2D contexts:
 * one with anti-aliasing and fractional metrics off, one with them on. layoutCL measures the label
 * text in both and scales textR by the ratio, so the rectangle fits the anti-aliased text that
 * update draws. update saves each rendering hint it changes and restores it after painting.
 * createUI hands every label one instance, so all labels share the two measuring contexts.
 */
package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.util.GuiUtil;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicLabelUI;

import org.apache.log4j.Category;

/**
 * A base LabelUI for BCD painting.
 */
public class BcdLabelUI
  extends BasicLabelUI
{
  private static final Category LOG = Category.getInstance(BcdLabelUI.class);

  /**
   * Returned by createUI for every label, so the measuring graphics below are shared, not per
   * label.
   */
  private static final BcdLabelUI LABEL_UI = new BcdLabelUI();

  public static ComponentUI createUI(final JComponent c) {
    return LABEL_UI;
    };

  /**
   * Used only for font metrics in layoutCL; nothing is drawn into it.
   */
  private Graphics2D _notAntiAliasedGraphics;

  private Graphics2D _antiAliasedGraphics;

  protected BcdLabelUI()
    {
    super();

      {
      // A 1x1 image is enough because only the metrics of its Graphics are read, never its pixels.
      final BufferedImage notAntiAliasedImage = new BufferedImage(1, 1,
          BufferedImage.TYPE_INT_RGB);
      _notAntiAliasedGraphics = (Graphics2D)notAntiAliasedImage.getGraphics();
      _notAntiAliasedGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
          RenderingHints.VALUE_ANTIALIAS_OFF);
      _notAntiAliasedGraphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
          RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
      _notAntiAliasedGraphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
          RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
      _notAntiAliasedGraphics.setRenderingHint(RenderingHints.KEY_RENDERING,
          RenderingHints.VALUE_RENDER_QUALITY);
      }

      {
      final BufferedImage antiAliasedImage = new BufferedImage(1, 1,
          BufferedImage.TYPE_INT_RGB);
      _antiAliasedGraphics = (Graphics2D)antiAliasedImage.getGraphics();
      _antiAliasedGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
          RenderingHints.VALUE_ANTIALIAS_ON);
      _antiAliasedGraphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
          RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      _antiAliasedGraphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
          RenderingHints.VALUE_FRACTIONALMETRICS_ON);
      _antiAliasedGraphics.setRenderingHint(RenderingHints.KEY_RENDERING,
          RenderingHints.VALUE_RENDER_QUALITY);
      }
    }

  /**
   * I override this method to turn on anti-aliasing.
   */
  public void update(
    final Graphics g,
    final JComponent c)
    {
    // Anti-aliased path: sets four hints, paints through BasicLabelUI, then puts back the caller's
    // values.
    if(GuiUtil.shouldAntialias(c)) {
      final Graphics2D g2d = (Graphics2D)g;
      // The originals are saved so that whatever paints next with this Graphics does not inherit
      // the hints set below.
      final Object origAntiAlias = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
      final Object origTextAntiAlias = g2d.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
      final Object origFracMetrics = g2d.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS);
      final Object origValRender = g2d.getRenderingHint(RenderingHints.KEY_RENDERING);
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
          RenderingHints.VALUE_ANTIALIAS_ON);
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
          RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
          RenderingHints.VALUE_FRACTIONALMETRICS_ON);
      g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
          RenderingHints.VALUE_RENDER_QUALITY);
      super.update(g2d, c);
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, origAntiAlias);
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, origTextAntiAlias);
      g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, origFracMetrics);
      g2d.setRenderingHint(RenderingHints.KEY_RENDERING, origValRender);
      }
    else {
      // Without anti-aliasing, only text anti-aliasing is changed, to the platform default rather
      // than off, and restored after painting.
      final Graphics2D g2d = (Graphics2D)g;
      final Object origTextAntiAlias = g2d.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);

      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
          RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
      super.update(g, c);
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, origTextAntiAlias);
      }
    }

  /**
   * Hook called during BasicLabelUI layout. It runs the standard compound-label layout into viewR,
   * iconR and textR, then may widen or narrow textR. The clipped string from layoutCompoundLabel
   * is ignored and the text is returned as given.
   */
  protected String layoutCL(final JLabel label, final FontMetrics fontMetrics,
      final String text, final Icon icon, final Rectangle viewR,
      final Rectangle iconR, final Rectangle textR) {
    SwingUtilities.layoutCompoundLabel(
          label,
          fontMetrics,
          text,
          icon,
          label.getVerticalAlignment(),
          label.getHorizontalAlignment(),
          label.getVerticalTextPosition(),
          label.getHorizontalTextPosition(),
          viewR,
          iconR,
          textR,
          label.getIconTextGap());

    // Null or empty text is skipped because a zero plain width would make the ratios below divide
    // by zero.
    if(GuiUtil.shouldAntialias(label) && text != null && !"".equals(text)) {
      // scale the text rectangle by how much anti-aliased text differs in size
      _notAntiAliasedGraphics.setFont(label.getFont());
      // Both contexts get the label's current font before measuring, since one pair serves every
      // label.
      _antiAliasedGraphics.setFont(label.getFont());

      final Rectangle2D notAntiAliasedStringBounds =
            _notAntiAliasedGraphics.getFontMetrics().getStringBounds(text,
            _notAntiAliasedGraphics);
      final Rectangle2D antiAliasedStringBounds =
            _antiAliasedGraphics.getFontMetrics().getStringBounds(text,
            _antiAliasedGraphics);

      // Example: plain width 100.0 and anti-aliased width 104.5 give a ratio of 1.045, so a textR
      // width of 100 becomes 104.
      final double widthRatio = antiAliasedStringBounds.getWidth() /
            notAntiAliasedStringBounds.getWidth();
      final double heightRatio = antiAliasedStringBounds.getHeight() /
            notAntiAliasedStringBounds.getHeight();

      // The int cast truncates, so 104.5 becomes 104 rather than rounding up.
      textR.width = (int)(textR.width * widthRatio);
      textR.height = (int)(textR.height * heightRatio);
      }

    return text;
    }
}
