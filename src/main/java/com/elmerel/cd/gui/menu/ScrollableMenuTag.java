/*
 * Works like MenuTag but builds a ScrollableActionMenu through getMenu.
 */
package com.elmerel.cd.gui.menu;

import javax.swing.JMenu;

public class ScrollableMenuTag extends MenuTag {
	public JMenu getMenu(String menu) {
		return new ScrollableActionMenu(menu);
	}
}
