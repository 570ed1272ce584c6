/*
 * Draws the search-results split pane divider without a border: it fills the area with the split
 * pane's background, centers a grabber image from ResourceUtil, and then lets the base divider
 * paint.
 */
package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.util.ResourceUtil;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

public class BcdSearchResultsSplitPaneDivider extends BasicSplitPaneDivider {

    /**
     * Loaded once for each divider, when the divider is constructed.
     */
    ImageIcon grabberIcon =
         ResourceUtil.instance().getImageIconResource("SplitPane.grabberIcon");

    public BcdSearchResultsSplitPaneDivider(
      final BcdSearchResultsSplitPaneUI ui) {
        super(ui);
    }

    /**
     * With a null border, no border is painted around the divider.
     */
    public Border getBorder() {
        return null;
    }

    public void paint(final Graphics g) {
        JSplitPane sp = getBasicSplitPaneUI().getSplitPane();
        g.setColor(sp.getBackground());
        Rectangle clip = g.getClipBounds();
        g.fillRect(clip.x, clip.y, clip.width, clip.height);

        int iconX = 0;
        int iconY = 0;
        Dimension size = getSize();
        int orientation = getBasicSplitPaneUI().getOrientation();
        if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
            iconY += (size.height / 2);
            // Horizontal split example: for an 8 by 300 divider and a 6 by 20 icon, iconY = 150 -
            // 10 = 140 and iconX = (8 - 6) / 2 = 1.
            iconY -= grabberIcon.getIconHeight() / 2;
            iconX += (size.width - grabberIcon.getIconWidth()) / 2;
        } else {
            iconX += size.width / 2;
            iconX -= grabberIcon.getIconWidth() / 2;
            iconY += (size.height - grabberIcon.getIconHeight())/ 2;
        }

        Insets insets = getInsets();
        if (insets != null) {
            size.width -= insets.left + insets.right;
            size.height -= insets.top + insets.bottom;
            // The insets move the icon right by the left inset and down by the top inset.
            iconX += insets.left;
            iconY += insets.top;
        }

        grabberIcon.paintIcon(this, g, iconX, iconY);

        // Called last, so the base divider's painting lands on top of the fill and the icon.
        super.paint(g);
    }

}
