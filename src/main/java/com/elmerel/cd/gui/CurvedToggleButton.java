package com.elmerel.cd.gui;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

import javax.swing.JButton;

/**
 * A button which simulates a tab on a file folder.
 * 
 **/
public class CurvedToggleButton extends JButton
{
    /**
     * The arc path starts and ends this many pixels beyond the top and bottom edges, so it
     * overhangs the rectangle it is combined with.
     */
    public static final int TAB_GUTTER                   = 1;
	public static final int TAB_ROUNDED_CORNER_RADIUS    = 4;
    public static final int ARC_SEPARATION_WIDTH         = 2;

	private Color _selectedBackground;
	private Color _selectedForeground;
	private Color _rolloverForeground;
	private Color _rolloverBackground;

	/**
	 * Constructs a CurvedToggleButton with a given label.
	 * 
	 * @param label String denoting the button text.
	 **/
	public CurvedToggleButton(String label)
	{
		super(label);
	}

	public String getUIClassID()
	{
		return "CurvedToggleButtonUI";
	}

	/**
	 * Sets background color when the button is selected.
	 * 
	 * @param c background color of selected button.
	 **/
	public void setSelectedBackground(Color c)
	{
		_selectedBackground = c;
	}

	/**
	 * Sets text color when the button is selected.
	 * 
	 * @param c foreground color of selected button.
	 **/
	public void setSelectedForeground(Color c)
	{
		_selectedForeground = c;
	}

	/**
	 * Sets text color when mouse rolls over an unselected button.
	 * 
	 * @param c foreground color of button under mouse.
	 **/
	public void setRolloverForeground(Color c)
	{
		_rolloverForeground = c;
	}

	/**
	 * Sets background color when mouse rolls over an unselected button.
	 * 
	 * @param c background color of button under mouse.
	 **/
	public void setRolloverBackground(Color c)
	{
		_rolloverBackground = c;
	}

	/**
	 * Selected takes precedence over rollover. Each state returns whatever its setter stored,
	 * which is null until that setter is called.
	 */
	public Color getForeground()
	{
		if (getModel().isSelected())
			return _selectedForeground;
		else if (getModel().isRollover())
			return _rolloverForeground;
		else
			return super.getForeground();
	}

	/**
	 * Same precedence as getForeground: selected first, then rollover, then the ordinary
	 * background.
	 */
	public Color getBackground()
	{
		if (getModel().isSelected())
			return _selectedBackground;
		else if (getModel().isRollover())
			return _rolloverBackground;
		else
			return super.getBackground();
	}

	/**
	 * Depicts an 'on' state: arc shaped area inside button margins.
	 * 
	 * @return Area object shaped like a tab with a top, but no bottom.
	 **/
	public Area getArcShape()
	{
		int h = getHeight();

		// The tab is ARC_SEPARATION_WIDTH wider than it is tall. For example, a height of 20 gives
		// a 22 x 20 rectangle.
		Area tab = new Area(new Rectangle(0, 0, h + ARC_SEPARATION_WIDTH, h));

		GeneralPath path = new GeneralPath();

		path.moveTo(0, -TAB_GUTTER);
		// The control point sits at the bottom-left corner, so the curve bows toward that corner.
		path.quadTo(0, h + TAB_GUTTER, h + ARC_SEPARATION_WIDTH, h
			+ TAB_GUTTER);
		path.lineTo(h + ARC_SEPARATION_WIDTH, -TAB_GUTTER);
		path.closePath();

		Area tabGap = new Area(path);

		// Exclusive-or keeps the rectangle's region beneath the curve, plus the parts of the path
		// that overhang the rectangle by TAB_GUTTER.
		tab.exclusiveOr(tabGap);

		return tab;
	}
}
