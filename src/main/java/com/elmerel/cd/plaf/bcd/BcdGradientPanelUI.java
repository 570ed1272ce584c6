/*
 * Paints an opaque panel with a flat background on the left half and a horizontal gradient on the
 * right half. The gradient runs from the background colour to the foreground colour, which is set
 * from the dark library colour when the UI is installed. One shared instance serves every panel.
 */
package com.elmerel.cd.plaf.bcd;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class BcdGradientPanelUI extends BasicPanelUI {

    private static final PanelUI INSTANCE = new BcdGradientPanelUI();
    public static ComponentUI createUI(final JComponent c) {
        return INSTANCE;
    }

    public BcdGradientPanelUI()
    {
        super();
    }

    protected void installDefaults(final JPanel p) {
        super.installDefaults(p);
        p.setForeground(UIManager.getColor("Library.darkBackground")); //$NON-NLS-1$
    }

    /**
     * Fills the left half with the background and the right half with a
     * gradient from the background to the foreground colour.
     */
    public void update( final Graphics g, final JComponent c )
    {
        // A panel that is not opaque gets no fill, but paint still runs.
        if( c.isOpaque() )
        {
            g.setColor( c.getBackground() );
            g.fillRect( 0, 0, c.getWidth() / 2, c.getHeight() );

            final GradientPaint gp = new GradientPaint( c.getWidth() / 2, 0, c.getBackground(), c.getWidth(), 0, c
                    .getForeground() );
            final Graphics2D g2d = ( Graphics2D )g;
            g2d.setPaint( gp );
            // The right rectangle's width is the full width minus the left half, so an odd width
            // leaves no gap: width 101 gives 50 and 51 pixels. The gradient starts at the
            // midpoint, so the two halves join without a seam.
            g.fillRect( c.getWidth() / 2, 0, c.getWidth() - c.getWidth() / 2, c.getHeight() );
        }
        paint( g, c );
    }
}
