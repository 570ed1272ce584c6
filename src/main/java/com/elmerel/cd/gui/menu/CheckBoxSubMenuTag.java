package com.elmerel.cd.gui.menu;

import javax.swing.ButtonGroup;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.XMLOutput;

/**
 * Submenu whose check box items exclude each other: its body runs with a new button group in
 * the "buttonGroup" variable, which is restored afterwards.
 */
public class CheckBoxSubMenuTag extends SubMenuTag {
	public void doTag(XMLOutput xmlOutput)
			throws MissingAttributeException, JellyTagException {
		Object outerGroup = getContext().getVariable(Constants.VAR_CHECK_BOX_GROUP);
		getContext().setVariable(Constants.VAR_CHECK_BOX_GROUP, new ButtonGroup());
		try {
			super.doTag(xmlOutput);
		} finally {
			getContext().setVariable(Constants.VAR_CHECK_BOX_GROUP, outerGroup);
		}
	}
}
