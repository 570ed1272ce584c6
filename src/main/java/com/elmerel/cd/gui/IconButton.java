/*
 * Base for icon-only buttons. The constructor clears the content fill, the painted border and the
 * border itself. The subclass's supportsRollover answer then decides both whether focus is painted
 * and whether the button is focus traversable.
 */
package com.elmerel.cd.gui;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Borderless, unfilled button showing only its icon.
 **/
public abstract class IconButton extends JButton
{
	protected IconButton(Icon icon)
	{
		super("", icon);
		setContentAreaFilled(false);
		setBorderPainted(false);
		setBorder(BorderFactory.createEmptyBorder());
		// This call runs during construction, before any subclass fields are initialized, so an
		// implementation should return a constant.
		setFocusPainted(supportsRollover());
	}

	protected abstract boolean supportsRollover();

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#isFocusTraversable()
	 */
	public boolean isFocusTraversable()
	{
		return supportsRollover();
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#getUIClassID()
	 */
	public String getUIClassID()
	{
		return "IconButtonUI";
	}
}
