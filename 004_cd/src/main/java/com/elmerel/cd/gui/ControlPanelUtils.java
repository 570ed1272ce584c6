package com.elmerel.cd.gui;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * ControlPanelUtils is a static factory class for creating components
 * in the ControlPanel hierarchy.
 */
public class ControlPanelUtils {

    /**
     * Slice width in pixels; every width set in this class is derived from it.
     */
    private static final int WIDTH = 256;

    /**
     * Create a sub-panel.
     *
     * @param axis the BoxLayout axis constant, or -1 for no layout
     * @param cornerFlags the rounded corner flags, or -1 for non-rounded
     * @param arc the arc radius for the rounded corners
     * @param widthRatio width as a ratio of the slice width, or negative for no size constraint
     */
    public static JPanel makeSubPanel(int axis, int cornerFlags, int arc, float widthRatio) {
        // make the basic panel
        JPanel panel = null;
        // Any value other than -1, including other negatives, produces a CurvedPanel.
        if (cornerFlags == -1) {
            panel = new JPanel();
        } else {
            panel = new CurvedPanel(cornerFlags, arc);
        }

        // set the layout
        if (axis != -1) {
            // Passed straight to BoxLayout, which throws AWTError for an axis it does not
            // recognise.
            panel.setLayout(new BoxLayout(panel, axis));
        }

        // set the size
        if (widthRatio >= 0) {
            // Width is fixed at WIDTH times the ratio, truncated: 0.5 gives 128, 1 gives 256, 0.33
            // gives 84. Height stays free between 0 and Integer.MAX_VALUE. The preferred size is
            // left unchanged.
            panel.setMinimumSize(new Dimension((int) (WIDTH * widthRatio), 0));
            panel.setMaximumSize(new Dimension((int) (WIDTH * widthRatio), Integer.MAX_VALUE));
        }

        // align left and top and make non-opaque
        panel.setAlignmentX(0);
        // Zero alignment puts the panel at the left and top when a BoxLayout parent lays it out.
        panel.setAlignmentY(0);
        // Non-opaque, so the parent's background shows through.
        panel.setOpaque(false);

        return panel;
    }

    /**
     * Create a sub-panel.
     *
     * @param axis the BoxLayout axis constant, or -1 for no layout
     * @param cornerFlags the rounded corner flags, or -1 for non-rounded
     * @param arc the arc radius for the rounded corners
     */
    public static JPanel makeSubPanel(int axis, int cornerFlags, int arc) {
        // A ratio of -1 fails the widthRatio >= 0 test, so no size constraint is applied.
        return makeSubPanel(axis, cornerFlags, arc, -1);
    }

    /**
     * Create a sub-panel with a default rounding radius.
     *
     * @param axis the BoxLayout axis constant, or -1 for no layout
     * @param cornerFlags the rounded corner flags, or -1 for non-rounded
     */
    public static JPanel makeSubPanel(int axis, int cornerFlags) {
        return makeSubPanel(axis, cornerFlags, 20);
    }

    /**
     * Create a rectangular sub-panel.
     *
     * @param axis the BoxLayout axis constant, or -1 for no layout
     */
    public static JPanel makeSubPanel(int axis) {
        // The arc of -1 is never used, because cornerFlags of -1 selects a plain JPanel.
        return makeSubPanel(axis, -1, -1, -1);
    }

    /**
     * Create a rectangular sub-panel with a given width.
     *
     * @param axis the BoxLayout axis constant, or -1 for no layout
     * @param widthRatio width as a ratio of the slice width
     */
    public static JPanel makeSubPanel(int axis, float widthRatio) {
        return makeSubPanel(axis, -1, -1, widthRatio);
    }

    /**
     * Create a simple rectangular sub-panel with no layout.
     */
    public static JPanel makeSubPanel() {
        return makeSubPanel(-1, -1, -1, -1);
    }

    /**
     * Create a y-axis panel which slices across the entire width
     * of the available space.
     *
     * @param cornerFlags the rounded corner flags, or -1 for non-rounded
     */
    public static JPanel makeYPanelSlice(int cornerFlags) {
        // A ratio of 1 gives the full 256-pixel slice width.
        return makeSubPanel(BoxLayout.Y_AXIS, cornerFlags, 20, 1);
    }

    public static JPanel makeYPanelSlice() {
        return makeYPanelSlice(-1);
    }

    /**
     * Create a x-axis panel which slices across the entire width
     * of the available space.
     *
     * @param cornerFlags the rounded corner flags, or -1 for non-rounded
     */
    public static JPanel makeXPanelSlice(int cornerFlags) {
        return makeSubPanel(BoxLayout.X_AXIS, cornerFlags, 20, 1);
    }

    public static JPanel makeXPanelSlice() {
        return makeXPanelSlice(-1);
    }

    /**
     * Create a simple rectangular sub-panel which slices across the
     * entire width of the available space.
     */
    public static JPanel makePanelSlice() {
        return makeSubPanel(-1, -1, -1, 1);
    }

    /**
     * Size a slice to be the width of the global container, keeping
     * its current preferred height.
     *
     * @param panel the slice
     * @param isPreferred true if this should be the preferred size
     */
    public static void sizeSlice(JPanel panel, boolean isPreferred) {
        // Uses the preferred height as it stands before this call.
        sizeSlice(panel, panel.getPreferredSize().height, isPreferred);
    }

    /**
     * Size a slice to be the width of the global container
     *
     * @param panel the slice
     * @param fixedHeight the height of the slice
     * @param isPreferred true if this should be the preferred size
     */
    public static void sizeSlice(JPanel panel, int fixedHeight, boolean isPreferred) {
        // Setting the minimum and maximum to the same value pins both dimensions, so a layout
        // cannot stretch or shrink the slice.
        panel.setMinimumSize(new Dimension(WIDTH, fixedHeight));
        panel.setMaximumSize(new Dimension(WIDTH, fixedHeight));
        if (isPreferred) {
            panel.setPreferredSize(new Dimension(WIDTH, fixedHeight));
        }
    }

    /**
     * Size a slice to be the width of the global container.
     *
     * @param panel the slice
     * @param isPreferred true if this should be the preferred size
     */
    public static void sizeCloseableSlice(JPanel panel, boolean isPreferred) {
        // Width is fixed, while height may collapse to 0 or grow without bound.
        panel.setMinimumSize(new Dimension(WIDTH, 0));
        panel.setMaximumSize(new Dimension(WIDTH, Integer.MAX_VALUE));
        if (isPreferred) {
            panel.setPreferredSize(new Dimension(WIDTH, panel.getPreferredSize().height));
        }
    }
}
