package com.elmerel.cd.gui.menu;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

/**
 * Menu item tag that builds a check box item. Inside a checkbox-submenu the item joins that
 * submenu's button group, so only one of the group is checked.
 */
public class CheckBoxMenuItemTag extends MenuItemTag {
	protected JMenuItem createMenuItem(Action action) {
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(action);
		ButtonGroup group = (ButtonGroup) getContext().getVariable(Constants.VAR_CHECK_BOX_GROUP);

		if (null != group)
			group.add(item);
		return item;
	}
}
