package com.elmerel.cd.gui.menu;

import javax.swing.JMenu;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.XMLOutput;

/**
 * Tag for a menu nested in the current menu. After its body the enclosing menu is the current
 * one again, so items that follow the submenu go into the enclosing menu.
 */
public class SubMenuTag extends MenuTag {
	public void doTag(XMLOutput xmlOutput)
			throws MissingAttributeException, JellyTagException {
		Object parent = getContext().getVariable(Constants.VAR_CURRENT_MENU);
		try {
			super.doTag(xmlOutput);
		} finally {
			getContext().setVariable(Constants.VAR_CURRENT_MENU, parent);
		}
	}

	protected void addToParent(JMenu menu) {
		((JMenu) getContext().getVariable(Constants.VAR_CURRENT_MENU)).add(menu);
	}
}
