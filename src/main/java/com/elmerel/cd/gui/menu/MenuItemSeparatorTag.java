/*
 * Adds a separator to the menu held in the script's current-menu variable, so the separator falls
 * between the items written before and after this tag.
 */
package com.elmerel.cd.gui.menu;

import javax.swing.JMenu;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;

/**
 * Tag that adds a separator to the current menu.
 */
public class MenuItemSeparatorTag extends TagSupport {
	public void doTag(XMLOutput xmlOutput)
			throws MissingAttributeException, JellyTagException {
		JMenu menu = (JMenu) getContext().getVariable(Constants.VAR_CURRENT_MENU);

		// With no current menu, the tag stands outside any menu, and the script fails with a named
		// error.
		if (null == menu)
			throw new JellyTagException("menu-item-separator outside a menu");
		menu.addSeparator();
	}
}
