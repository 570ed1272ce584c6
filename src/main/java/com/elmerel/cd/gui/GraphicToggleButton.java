package com.elmerel.cd.gui;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Borderless, unfilled toggle button showing only its icon.
 **/
public class GraphicToggleButton extends JToggleButton
{
	public GraphicToggleButton()
	{
		super();
		// An empty border leaves zero insets, so only the icon determines the size.
		setBorder(BorderFactory.createEmptyBorder());
		setFocusPainted(false);
		setBorderPainted(false);
		setContentAreaFilled(false);
	}

	/**
	 * Constructs a button with the specified icon.
	 * 
	 * @param i icon used for button.
	 **/
	public GraphicToggleButton(Icon i)
	{
		super(i);
		setBorder(BorderFactory.createEmptyBorder());
		setFocusPainted(false);
		setBorderPainted(false);
		setContentAreaFilled(false);
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#getUIClassID()
	 */
	public String getUIClassID()
	{
		// This shares its delegate with IconButton.
		return "IconButtonUI";
	}

	/**
	 * 
	 * @see javax.swing.JComponent#isFocusTraversable()
	 */
	public boolean isFocusTraversable()
	{
		// Never focus traversable, unlike IconButton, where supportsRollover decides.
		return false;
	}
}
