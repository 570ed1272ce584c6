/*
 * Paints a homepage panel background: a vertical gradient over the clip, then, when the UIManager
 * flag Homepage.background.drawFans reads as true, four overlapping curved shapes with soft
 * shadows along their curved edges. The shapes are built once in the constructor in unit
 * coordinates and scaled to the panel on each update. One shared instance serves every panel, so
 * the path arrays are read-only templates. All painting happens in update, which ends by calling
 * paint.
 */
package com.elmerel.cd.plaf.bcd;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class BcdHomepagePanelUI extends BasicPanelUI {

   private static final PanelUI INSTANCE = new BcdHomepagePanelUI();

   public static ComponentUI createUI(JComponent c) {
      return INSTANCE;
   }

   private int SHADOW_WIDTH = 8;

   /**
    * Template shapes in unit coordinates, bottom layer first; index i lines up with _fanColors[i],
    * _fanAlphas[i] and _idShadowArcs[i].
    */
   private GeneralPath[] _idFans;
   private Color[] _fanColors;
   /**
    * Peak shadow alpha for each fan; the last two layers drawn get fainter shadows.
    */
   private int[] _fanAlphas;
   /**
    * Each arc repeats only the curved edge of the fan at the same index, so only that curve gets a
    * shadow.
    */
   private GeneralPath[] _idShadowArcs;

   private BcdHomepagePanelUI() {
      // lower layer should be first
      GeneralPath fan1 = new GeneralPath();
      fan1.moveTo(0.353f, 0.686f);
      fan1.quadTo(0.175f, 0.524f, 0.052f, 0.285f);
      fan1.lineTo(0f, .289f);
      fan1.lineTo(0f, 0.686f);
      fan1.closePath();

      GeneralPath fan2 = new GeneralPath();
      fan2.moveTo(0.393f, 0.687f);
      fan2.quadTo(0.296f, 0.397f, 0.308f, 0.107f);
      fan2.lineTo(0f, 0.119f);
      fan2.lineTo(0f, 0.687f);
      fan2.closePath();

      GeneralPath fan3 = new GeneralPath();
      fan3.moveTo(0.449f, 0.690f);
      fan3.quadTo(0.547f, 0.409f, 0.743f, 0.185f);
      fan3.lineTo(0f, 0.158f);
      fan3.lineTo(0f, 0.690f);
      fan3.closePath();

      GeneralPath fan4 = new GeneralPath();
      fan4.moveTo(0.495f, 0.694f);
      fan4.quadTo(0.711f, 0.543f, 0.949f, 0.432f);
      fan4.lineTo(0.483f, 0.190f);
      fan4.lineTo(0f, 0.190f);
      fan4.lineTo(0f, 0.694f);
      fan4.closePath();

      _idFans = new GeneralPath[]{fan4, fan3, fan2, fan1};
      _fanColors = new Color[]{new Color(74, 69, 119),
                               new Color(87, 81, 140),
                               new Color(105, 98, 168),
                               new Color(121, 112, 194)};
      _fanAlphas = new int[]{255, 255, 150, 50};

      _idShadowArcs = new GeneralPath[_idFans.length];
      _idShadowArcs[0] = new GeneralPath();
      _idShadowArcs[0].moveTo(.495f, .694f);
      _idShadowArcs[0].quadTo(.711f, .543f, .949f, .432f);

      _idShadowArcs[1] = new GeneralPath();
      _idShadowArcs[1].moveTo(.449f, .69f);
      _idShadowArcs[1].quadTo(.547f, .409f, .743f, .185f);

      _idShadowArcs[2] = new GeneralPath();
      _idShadowArcs[2].moveTo(.393f, .687f);
      _idShadowArcs[2].quadTo(.296f, .397f, .308f, .107f);

      _idShadowArcs[3] = new GeneralPath();
      _idShadowArcs[3].moveTo(.353f, .686f);
      _idShadowArcs[3].quadTo(.175f, .524f, .052f, .285f);

   }

   public void update(Graphics g, JComponent c) {
      if (c.isOpaque()) {
         Graphics2D g2d = (Graphics2D)g;
         g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
         int w = c.getWidth();
         int h = c.getHeight();
         c.getGraphicsConfiguration();
         g2d.getTransform();
         Color topGradientColor = UIManager.getColor("Homepage.background.topGradientColor");
         Color bottomGradientColor = UIManager.getColor("Homepage.background.bottomGradientColor");
         // The gradient covers the top 36.75% of the height and, being acyclic, keeps the bottom
         // colour below that; for h = 400 it ends at y = 147.
         int gradientEndY = (int)(h * 0.3675f);
         Paint gradientPaint = new GradientPaint(0, 0,
                                                 topGradientColor,
                                                 0,
                                                 gradientEndY, bottomGradientColor);
         g2d.setPaint(gradientPaint);
         g2d.fill(g2d.getClipBounds());

         // Boolean.valueOf gives true only for the text true in any case; a missing key gives null
         // and so false.
         boolean drawFans = Boolean.valueOf(UIManager.getString("Homepage.background.drawFans")).booleanValue();

         if (drawFans) {
            // Scaling past the panel size lets the shapes run over the edges; for a 400 by 300
            // panel fan4's curve ends near (474, 201).
            AffineTransform scaleXform = AffineTransform.getScaleInstance(w * 1.25f, h * 1.55f);

            GeneralPath[] fans = new GeneralPath[_idFans.length];
            GeneralPath[] shadowArcs = new GeneralPath[_idFans.length];
            for (int i = 0; i < fans.length; i++) {
               // Copies are transformed, not the templates, which all panels share and which would
               // otherwise be rescaled again on every paint.
               fans[i] = new GeneralPath(_idFans[i]);
               shadowArcs[i] = new GeneralPath(_idShadowArcs[i]);
               fans[i].transform(scaleXform);
               shadowArcs[i].transform(scaleXform);
            }

            for (int i = 0; i < fans.length; i++) {
               g2d.setPaint(_fanColors[i]);
               g2d.fill(fans[i]);
            }

            g2d.setStroke(new BasicStroke(1));
            // Each arc is stroked SHADOW_WIDTH times, one pixel further down and right per pass,
            // with alpha rising from 0 to 7/8 of the peak; for peak 255 the passes get 0, 31, 63,
            // ... 223.
            for (int j = 0; j < fans.length; j++) {
               for (int i = 0; i < SHADOW_WIDTH; i++) {
                  g2d.setPaint(new Color(49, 46, 79, (int)(_fanAlphas[j] * ((float)i / (float)(SHADOW_WIDTH)))));
                  g2d.draw(shadowArcs[j]);
                  g2d.translate(1, 1);
               }
               // Undoes the eight one-pixel shifts so the next arc starts from the original
               // origin; without it the offsets would pile up across fans.
               g2d.translate(-SHADOW_WIDTH, -SHADOW_WIDTH);
            }
         }
         // Resets antialiasing to the default, not to the value the Graphics had on entry.
         g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
      }
      paint(g, c);
   }


}
