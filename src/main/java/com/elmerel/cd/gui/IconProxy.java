package com.elmerel.cd.gui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon implementation and/or base class that owns a source Icon that does
 * all the drawing.  Allows intercepting/changing the values of getIconHeight()
 * and getIconWidth() but keeps all of the painting to the underlying Icon.
 */
public abstract class IconProxy implements Icon
{
	/**
	 * May be null. The icon then reports 0 x 0 and paints nothing.
	 */
	private Icon _source;

	/**
	 * Set the source Icon, which will be used for all painting calls.
	 * @param source source icon to use
	 */
	public void setSource(Icon source)
	{
		_source = source;
	}

	/**
	 * Get the source Icon
	 * @return source icon
	 */
	public Icon getSource()
	{
		return _source;
	}

	/**
	 * Return the height of the source icon
	 * @return height, in pixels
	 */
	public int getIconHeight()
	{
		// This goes through getSource(), so an override of it changes size and painting together.
		return null == getSource() ? 0 : getSource().getIconHeight();
	}

	/**
	 * Return the width of the source icon
	 * @return width, in pixels
	 */
	public int getIconWidth()
	{
		return null == getSource() ? 0 : getSource().getIconWidth();
	}

	/**
	 * Paint the Icon via the source icon
	 * @param c Component to draw into
	 * @param g Graphics context
	 * @param x locate at the x-coordinate
	 * @param y locate at the y-coordinate
	 */
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		if (null != getSource())
			getSource().paintIcon(c, g, x, y);
	}
}
