package com.elmerel.cd.gui;

import javax.swing.DefaultButtonModel;
import javax.swing.Icon;

/**
 * Icon button without rollover support whose rollover is cleared on press.
 **/
public class GraphicButton extends IconButton
{
	/**
	 * Constructs a button with the specified icon.
	 * 
	 * @param i icon used for button.
	 **/
	public GraphicButton(Icon i)
	{
		super(i);
		// This model replaces the default one so that pressing the button clears any rollover
		// state.
		setModel(new GraphicButtonModel(this));
	}

	protected boolean supportsRollover()
	{
		// Returning false also disables focus painting and focus traversal in IconButton.
		return false;
	}

	private static class GraphicButtonModel extends DefaultButtonModel
	{
		private final GraphicButton owner;

		private GraphicButtonModel(GraphicButton owner)
		{
			this.owner = owner;
		}

		/**
		 * @see javax.swing.DefaultButtonModel#setPressed(boolean)
		 **/
		public void setPressed(boolean b)
		{
			super.setPressed(b);

			// Turn off this button's "rollover".
			if (b) setRollover(false);
		}
	}
}
