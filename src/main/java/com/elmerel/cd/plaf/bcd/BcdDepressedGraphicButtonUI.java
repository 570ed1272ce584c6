/*
 * Lets a button look pressed by moving its whole painting one pixel right and down while it is
 * both pressed and armed. The preferred size adds that pixel to an icon-only button so the shifted
 * icon still fits.
 */
package com.elmerel.cd.plaf.bcd;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

public class BcdDepressedGraphicButtonUI extends BasicButtonUI {

    private static final BcdDepressedGraphicButtonUI INSTANCE = new BcdDepressedGraphicButtonUI();
    
    public static ComponentUI createUI(final JComponent c) {
        return INSTANCE;
    }

    public Dimension getPreferredSize(final JComponent c) {
        final AbstractButton b = (AbstractButton) c;
        // Only a button with an icon and no child components gets a size here. Returning null
        // makes JComponent fall back to its own preferred size.
        return 0 == b.getComponentCount() && null != b.getIcon() ? new Dimension(b.getIcon().getIconWidth() + 1, b.getIcon().getIconHeight() + 1) : null;
    }

    public void update(final Graphics g, final JComponent c) {
        final AbstractButton b = (AbstractButton) c;
        
        if (b.getModel().isPressed() && b.getModel().isArmed()) {
            // The shift applies only while the press is still armed. Translating back keeps later
            // painting unshifted.
            g.translate(1, 1);
            super.update(g, c);
            g.translate(-1, -1);
        } else {
            super.update(g, c);            
        }                
    }
}
