/*
 * Performs the same open-time enabled-state sync as ActionMenu, on a ScrollableJMenu base and
 * without the CN-locale font rule.
 */
package com.elmerel.cd.gui.menu;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class ScrollableActionMenu extends ScrollableJMenu {
	public ScrollableActionMenu(String text) {
		super(text);
		addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				for (int i = 0; i < getItemCount(); i++) {
					JMenuItem item = getItem(i);

					// Skips the null that getItem returns for non-item entries such as separators.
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
