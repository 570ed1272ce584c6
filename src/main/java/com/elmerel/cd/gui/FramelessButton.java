package com.elmerel.cd.gui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Class to create buttons that do not have a border nor any background at all,
 * yet can display a custom face image.
 **/
public class FramelessButton extends JButton
{
	/**
	 * Stays off unless the boolean constructor turns it on.
	 */
	private boolean _antialiasing = false;

	public FramelessButton()
	{
		super();
	}

	/**
	 * Constructs a FramelessButton with a given text caption.
	 * 
	 * @param caption String displayed on button.
	 **/
	public FramelessButton(String caption)
	{
		super(caption);
		// Only this constructor sets the component name, and it sets it to the caption.
		setName(caption);
	}

	/**
	 * Constructs a FramelessButton with a given icon.
	 * 
	 * @param icon icon on button.
	 **/
	public FramelessButton(Icon icon)
	{
		super(icon);
	}

	/**
	 * Constructs a FramelessButton, with or without antialias.
	 * 
	 * @param bool true to turn on antialiasing.
	 **/
	public FramelessButton(boolean bool)
	{
		_antialiasing = bool;
	}

	public String getUIClassID()
	{
		return "FramelessButtonUI";
	}

	public void paint(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		// The hint is added to the Graphics passed in before super.paint, so it also covers the
		// border and children painted from it.
		if (_antialiasing)
			g2.addRenderingHints(new RenderingHints(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON));

		super.paint(g);
	}
}
