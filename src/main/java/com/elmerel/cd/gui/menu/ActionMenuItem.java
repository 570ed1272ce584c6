/*
 * Menu item configured from an action, with the same CN-locale font rule as ActionMenu.
 */
package com.elmerel.cd.gui.menu;

import com.elmerel.cd.i18n.LocaleModel;

import java.awt.Font;

import javax.swing.Action;
import javax.swing.DefaultButtonModel;
import javax.swing.JMenuItem;

class ActionMenuItem extends JMenuItem {
	public ActionMenuItem(Action a) {
		super(a);
		if (LocaleModel.instance().getLocale().getCountry().equals("CN"))
			this.setFont(new Font("MS HEI", Font.PLAIN, 12));
		// Swaps in a fresh button model for the one the superclass constructor installed.
		setModel(new DefaultButtonModel());
	}
}
