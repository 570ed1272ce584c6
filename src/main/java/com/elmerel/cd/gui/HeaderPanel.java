package com.elmerel.cd.gui;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * Panel that carries a background color for its header.
 **/
public class HeaderPanel extends JPanel
{
	/**
	 * Only stored here. Setting it neither repaints nor changes the panel's own background.
	 */
	private Color _headerBackground = null;

	public HeaderPanel()
	{
		super();
	}

	/**
	 * Accessor for the current header background
	 * 
	 * @return the header background color, or null if none was set
	 */
	public Color getHeaderBackground()
	{
		return _headerBackground;
	}

	public void setHeaderBackground(Color headerBackground)
	{
		_headerBackground = headerBackground;
	}
}
