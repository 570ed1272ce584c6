/*
 * Paints a homepage feature button as its icon at the top left inside a rounded outline two pixels
 * wide. While the button is pressed and armed, a translucent light fill is laid over the icon
 * inside the outline. The outline turns dark while the button is armed and is white otherwise.
 * paint is replaced whole, so it draws only the icon, that fill and the outline.
 */
package com.elmerel.cd.plaf.bcd;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

public class BcdHomepageFeatureIconUI extends BasicButtonUI {

    private static BcdHomepageFeatureIconUI INSTANCE = new BcdHomepageFeatureIconUI();

    public static ComponentUI createUI(final JComponent c) {
        return INSTANCE;
    }

    public void paint(final Graphics g, final JComponent c) {
        final JButton featureButton = (JButton) c;
        final Graphics2D g2d = (Graphics2D) g;

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        final int h = featureButton.getHeight();
        final int w = featureButton.getWidth();

        final GeneralPath border = new GeneralPath();
        // The outline is inset one pixel, so the two-pixel stroke, centred on the path, reaches
        // the component edge. Each corner curves over about seven pixels, with its control point
        // pushed out toward the true corner for a fuller bulge.
        border.moveTo(7, 1);
        border.lineTo(w - 7, 1);
        border.quadTo(w, 0, w - 1, 7);
        border.lineTo(w - 1, h - 7);
        border.quadTo(w, h, w - 7, h - 1);
        border.lineTo(7, h - 1);
        border.quadTo(0, h, 1, h - 7);
        border.lineTo(1, 7);
        border.quadTo(0, 0, 7, 1);
        border.closePath();

        if (null != featureButton.getIcon()) {
            //Position icon in top left corner
            featureButton.getIcon().paintIcon(c, g2d, 2, 2);
        }

        //Draw background rectangle semi-transparent
        if(featureButton.getModel() != null && featureButton.getModel().isArmed() && featureButton.getModel().isPressed()){
            // Alpha 150 of 255 lets the icon below show through the pressed tint.
            final Color background = UIManager.getColor("Library.lightBackground"); //$NON-NLS-1$
            final Color alphaBackground = new Color(background.getRed(), background.getGreen(),
                    background.getBlue(), 150);
            g2d.setColor(alphaBackground);
            g2d.fill(border);
        }
        
        //Draw border rectangle
        g2d.setStroke(new BasicStroke(2));
        // Armed alone is enough for the dark outline, while the fill also needs pressed.
        if (featureButton.getModel() != null && featureButton.getModel().isArmed()) {
            g2d.setColor(UIManager.getColor("Library.darkBackground")); //$NON-NLS-1$
        } else {
            g2d.setColor(Color.white);
        }
        g2d.draw(border);
    }
}
