package com.elmerel.cd.gui;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * A JPanel which, setting its own color, automatically sets its components'
 * colors as well.
 */
public class DescendingColorPanel extends JPanel
{
	public DescendingColorPanel()
	{
		super();
	}

	/**
	 * Only direct children are recolored, and only those present now. A child DescendingColorPanel
	 * passes the color further down.
	 */
	public void setForeground(Color c)
	{
		super.setForeground(c);
		if (getComponents() != null)
		{
			for (int i = 0; i < getComponents().length; i++)
				getComponents()[i].setForeground(c);
		}
	}

	public void setBackground(Color c)
	{
		super.setBackground(c);
		if (getComponents() != null)
		{
			for (int i = 0; i < getComponents().length; i++)
				getComponents()[i].setBackground(c);
		}
	}
}
