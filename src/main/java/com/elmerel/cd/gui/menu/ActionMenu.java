/*
 * A JMenu that, each time it opens, sets every item's enabled state from its action's isEnabled,
 * so the items match their actions at the moment the menu is shown.
 */
package com.elmerel.cd.gui.menu;

import com.elmerel.cd.i18n.LocaleModel;

import java.awt.Font;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class ActionMenu extends JMenu {
	public ActionMenu(String text) {
		super(text);
		// When the locale's country is CN, the label uses a fixed plain 12-point font.
		if (LocaleModel.instance().getLocale().getCountry().equals("CN"))
			this.setFont(new Font("MS HEI", Font.PLAIN, 12));
		addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				for (int i = 0; i < getItemCount(); i++) {
					JMenuItem item = getItem(i);

					// getItem returns null for entries that are not menu items, such as
					// separators.
					if (null != item) {
						Action action = item.getAction();

						if (null != action)
							item.setEnabled(action.isEnabled());
					}
				}
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
	}
}
