package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.gui.CurvedButton;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * A button with a border looking like the successor to a lozange shape.
 */
public class BcdCurvedButtonUI extends BasicButtonUI {

    /**
     * One instance is shared by every curved button, so this UI must not keep per-button state.
     */
    private static final BcdCurvedButtonUI INSTANCE = new BcdCurvedButtonUI();

    public static ComponentUI createUI(final JComponent c) {
        return INSTANCE;
    }

    private BcdCurvedButtonUI() {
        super();
    }

    /**
     * The button is neither opaque nor content-filled, so the area outside the curved path shows
     * the parent behind it.
     */
    protected void installDefaults(final AbstractButton b) {
        super.installDefaults(b);
        b.setOpaque(false);
        b.setContentAreaFilled(false);
    }

    public void update(final Graphics g, final JComponent c) {
        final Graphics2D g2d = (Graphics2D) g;

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);

        // The corner value decides which end gets the large curve: 0 and 2 curve the left end, 1
        // and 3 the right end. Any other value leaves the path empty, so only the label is
        // painted.
        final int corner = ((CurvedButton) c).getCorner();
        final int width = c.getWidth();
        final int height = c.getHeight();

        final int x1 = 0;
        final int y1 = 0;
        // The far edge is one pixel in, so the outline stroke stays inside the component bounds.
        final int x2 = width - 1;
        final int y2 = height - 1;
        // a little tricky drawing a filled and outlined rectangle in java 2d
        // so the shape is built as a path of lines and quad curves, then filled and drawn
        // size of g is height x width
        final GeneralPath path = new GeneralPath();
        if (corner == 0) {

            path.moveTo(x1, y2);
            path.lineTo(x2 - 3, y2);
            // The small corners are rounded over 3 pixels.
            path.quadTo(x2, y2, x2, y2 - 3); // quadTo(x1, y1, x2, y2 )
            path.lineTo(x2, y1 + 3); // short line UP
            path.quadTo(x2, y1, x2 - 3, y1);
            // The large curve starts one height in from the edge. For a 20-pixel-high button it
            // spans the first 20 pixels across.
            path.lineTo(x1 + height, y1);
            path.quadTo(x1, y1, x1, y2); // arc

        } else if (corner == 1) {

            path.moveTo(x1 + 3, y2);
            path.lineTo(x2, y2);
            path.quadTo(x2, y1, x2 - height, y1);
            path.lineTo(x1 + 3, y1);
            path.quadTo(x1, y1, x1, y1 + 3); // quadTo(x1, y1, x2, y2 )
            path.lineTo(x1, y2 - 3);
            path.quadTo(x1, y2, x1 + 3, y2);

        } else if (corner == 3) {

            path.moveTo(x1 + 3, y1);
            path.lineTo(x2, y1);
            path.quadTo(x2, y2, x2 - height, y2);
            path.lineTo(x1 + 3, y2);
            path.quadTo(x1, y2, x1, y2 - 3); // quadTo(x1, y1, x2, y2 )
            path.lineTo(x1, y1 + 3); // short line UP
            path.quadTo(x1, y1, x1 + 3, y1);
        } else if (corner == 2) {

            path.moveTo(x1, y1);
            path.lineTo(x2 - 3, y1);
            path.quadTo(x2, y1, x2, y1 + 3); // quadTo(x1, y1, x2, y2 )
            path.lineTo(x2, y2 - 3);
            path.quadTo(x2, y2, x2 - 3, y2);
            path.lineTo(x1 + height, y2);
            path.quadTo(x1, y2, x1, y1); // arc
        }
        g2d.setColor(c.getBackground());
        g2d.fill(path);
        if (((CurvedButton) c).getOutline() != null) {
            g2d.setColor(((CurvedButton) c).getOutline());
        } else {
            g2d.setColor(c.getForeground());
        }
        // The outline is drawn after the fill so it stays on top. With no outline colour set, the
        // foreground colour is used.
        g2d.draw(path);

        // The hints go back to the defaults, not to their earlier values, before the label is
        // painted.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_DEFAULT);
        // update is not passed to super, so the path fill above replaces the default background
        // fill.
        paint(g, c);
    }

}
