/*
 * Builds transparent panels for a fixed 256-pixel-wide column and sizes them. Every makeSubPanel
 * overload funnels into the four-argument one, where -1 means leave that setting unset: no rounded
 * corners, no BoxLayout, or no width limit. Slice panels use the full width ratio of 1.0, and the
 * sizeSlice methods then pin their size.
 */
package com.elmerel.cd.gui;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class ControlPanelUtils
{
    
    private static final int WIDTH = 256;

    public static JPanel makeSubPanel(int axis, int corners, int radius,
	    float widthRatio)
    {
	JPanel panel = null;

	// -1 gives a plain JPanel; any other value is passed to CurvedPanel together with the radius.
	if (corners == -1)
	{
	    panel = new JPanel();
	}
	else
	{
	    panel = new CurvedPanel(corners, radius);
	}

	if (axis != -1)
	{
	    panel.setLayout(new BoxLayout(panel, axis));
	}

	// A negative ratio skips the limit. A ratio of 0.5, for example, caps the width at (int)(256 *
	// 0.5) = 128 pixels while the height stays unbounded.
	if (widthRatio >= 0.0f)
	{
	    panel.setMinimumSize(new Dimension());
	    panel.setMaximumSize(new Dimension((int) (WIDTH * widthRatio),
		    Integer.MAX_VALUE));
	}

	panel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
	panel.setAlignmentY(JPanel.TOP_ALIGNMENT);

	panel.setOpaque(false);

	return panel;
    }

    public static JPanel makeSubPanel(int axis, int corners, int radius)
    {
	return makeSubPanel(axis, corners, radius, -1.0f);
    }

    public static JPanel makeSubPanel(int axis, int corners)
    {
	return makeSubPanel(axis, corners, 20);
    }

    public static JPanel makeSubPanel(int axis)
    {
	return makeSubPanel(axis, -1, -1, -1.0f);
    }

    public static JPanel makeSubPanel(int axis, float widthRatio)
    {
	return makeSubPanel(axis, -1, -1, widthRatio);
    }

    public static JPanel makeSubPanel()
    {
	return makeSubPanel(-1, -1, -1, -1.0f);
    }

    public static JPanel makeYPanelSlice(int corners)
    {
	return makeSubPanel(BoxLayout.Y_AXIS, corners, 20, 1.0f);
    }

    public static JPanel makeYPanelSlice()
    {
	return makeYPanelSlice(-1);
    }

    public static JPanel makeXPanelSlice(int corners)
    {
	return makeSubPanel(BoxLayout.X_AXIS, corners, 20, 1.0f);
    }

    public static JPanel makeXPanelSlice()
    {
	return makeXPanelSlice(-1);
    }

    public static JPanel makePanelSlice()
    {
	return makeSubPanel(-1, -1, -1, 1.0f);
    }

    public static void sizeSlice(JPanel panel, boolean setPreferredSize)
    {
	// Reads the current preferred height before the minimum and maximum sizes are changed.
	sizeSlice(panel, panel.getPreferredSize().height, setPreferredSize);
    }

    public static void sizeSlice(JPanel panel, int height,
	    boolean setPreferredSize)
    {
	// Equal minimum and maximum sizes fix the slice at exactly 256 by height inside BoxLayout
	// parents.
	panel.setMinimumSize(new Dimension(WIDTH, height));
	panel.setMaximumSize(new Dimension(WIDTH, height));

	if (setPreferredSize)
	{
	    panel.setPreferredSize(new Dimension(WIDTH, height));
	}
    }

    public static void sizeCloseableSlice(JPanel panel, boolean setPreferredSize)
    {
	// The height may range from 0 to Integer.MAX_VALUE, so the slice can shrink away or grow while
	// its width stays 256.
	panel.setMinimumSize(new Dimension(WIDTH, 0));
	panel.setMaximumSize(new Dimension(WIDTH, Integer.MAX_VALUE));

	if (setPreferredSize)
	{
	    panel.setPreferredSize(new Dimension(WIDTH,
		    panel.getPreferredSize().height));
	}
    }

}
