package com.elmerel.cd.gui;

import javax.swing.Icon;

/**
 * Graphic button drawn with its own depressed-button UI.
 **/
public class DepressedGraphicButton extends GraphicButton
{
	/**
	 * Constructs a button with the specified icon.
	 * 
	 * @param i icon used for button.
	 **/
	public DepressedGraphicButton(Icon i)
	{
		super(i);
	}

	/**
	 * This selects its own delegate key instead of the IconButtonUI inherited through
	 * GraphicButton.
	 */
	public String getUIClassID()
	{
		return "DepressedGraphicButtonUI";
	}
}
