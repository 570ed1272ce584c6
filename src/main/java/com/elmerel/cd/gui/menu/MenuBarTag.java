package com.elmerel.cd.gui.menu;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;

/**
 * Root element of a menu script. The menu bar itself is the "menu" variable set by
 * AbstractCdMenuBar; this tag checks that it is there and runs the menu tags of its body.
 */
public class MenuBarTag extends TagSupport {
	public void doTag(XMLOutput xmlOutput)
			throws MissingAttributeException, JellyTagException {
		if (getContext().getVariable(Constants.VAR_MENU_BAR) == null)
			throw new JellyTagException("no menu bar in variable '" + Constants.VAR_MENU_BAR + "'");
		invokeBody(xmlOutput);
	}
}
