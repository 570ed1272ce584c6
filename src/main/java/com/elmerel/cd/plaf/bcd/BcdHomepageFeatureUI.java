/*
 * Paints a homepage feature panel as a header band at top right and a body offset to the left,
 * joined by a short strip and a curved notch. Colours come from UIManager at install. The header
 * colour is read again on every update, overwriting any value set on the panel. The fills are
 * layered in order, so later ones cover earlier ones where they overlap. After drawing, paint is
 * called with the panel.
 */
package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.gui.HeaderPanel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class BcdHomepageFeatureUI extends BasicPanelUI {

    private static BcdHomepageFeatureUI INSTANCE = new BcdHomepageFeatureUI();

    public static ComponentUI createUI(final JComponent c) {
        return INSTANCE;
    }

    protected void installDefaults(final JPanel c) {
        super.installDefaults(c);
        c.setForeground(UIManager.getColor("HomepageFeature.foreground"));
        c.setBackground(UIManager.getColor("HomepageFeature.background"));
        ((HeaderPanel) c).setHeaderBackground(UIManager.getColor("HomepageFeature.headerBackground"));
    }

    public void update(final Graphics g, final JComponent c) {
        final Graphics2D g2d = (Graphics2D) g;
        final HeaderPanel featureComponent = (HeaderPanel) c;
        // Reloading the header colour here lets later UIManager changes show up without
        // reinstalling the UI.
        featureComponent.setHeaderBackground(UIManager.getColor("HomepageFeature.headerBackground"));

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        final int h = featureComponent.getHeight();
        final int w = featureComponent.getWidth();

        final GeneralPath buttonCurve = new GeneralPath();
        // A small shape in the lower-right corner of the header block, curving from its
        // bottom-left point up to its top-right point. Filled later in the background colour, it
        // carves a rounded notch into that block.
        buttonCurve.moveTo(29, 31);
        buttonCurve.quadTo(34, 31, 34, 24);
        buttonCurve.lineTo(34, 31);
        buttonCurve.closePath();

        //Left style
        g2d.setColor(featureComponent.getForeground()); //forground strip
        // For w 200 and h 100: a foreground strip at x 10 to 12 from y 29 down, a header strip at
        // y 29 to 31, and the body from x 12 to 198 and y 31 to 98.
        g2d.fillRect(10, 29, 2, h - 29);
        g2d.setColor(featureComponent.getHeaderBackground()); //headerbackground strip
        g2d.fillRect(12, 29, 20, 2);
        g2d.setColor(featureComponent.getBackground()); //background
        g2d.fillRect(12, 31, w - 14, h - 33);
        g2d.setColor(featureComponent.getForeground()); //forground strip
        //Bottom style 
        g2d.fillRect(12, h - 2, w - 14, 2);
        //Top style
        g2d.fillRect(29, 7, w - 29, 2);
        g2d.setColor(featureComponent.getHeaderBackground()); //headerbackground strip
        // The header band runs from x 29 to w - 2 and from y 9 to 24, between the top strip and
        // the arrow area.
        g2d.fillRect(29, 9, w - 31, 15);
        //right style
        g2d.setColor(featureComponent.getForeground()); //forground strip
        // The right strip runs from y 9 to the bottom, covering the right edge beside both the
        // header and the body.
        g2d.fillRect(w - 2, 9, 2, h - 9);
        //arrow background
        g2d.setColor(featureComponent.getHeaderBackground()); //headerbackground strip
        // The header block must come before the curve and background fill that carve into it, or
        // the notch would be covered.
        g2d.fillRect(29, 24, 5, 7);
        //arrow 
        g2d.setColor(featureComponent.getBackground()); //background
        g2d.fill(buttonCurve);
        // This background bar, from x 34 and y 24, eight pixels high, joins the notch to the body
        // below the header band.
        g2d.fillRect(34, 24, w - 36, 8);

        paint(g, featureComponent);
    }

}
