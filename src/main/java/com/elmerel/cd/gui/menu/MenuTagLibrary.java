/*
 * Maps the tag names used in a menu script to the tag classes that implement them. Each class is
 * resolved by name the first time the library is constructed and cached in a static field. A class
 * missing from the classpath makes the constructor throw NoClassDefFoundError.
 */
package com.elmerel.cd.gui.menu;

import org.apache.commons.jelly.TagLibrary;

public class MenuTagLibrary extends TagLibrary {
	public MenuTagLibrary() {
		registerTag("menu-bar", menuBarTagClass == null ? (menuBarTagClass = classForName("com.elmerel.cd.gui.menu.MenuBarTag")) : menuBarTagClass);
		registerTag("menu", menuTagClass == null ? (menuTagClass = classForName("com.elmerel.cd.gui.menu.MenuTag")) : menuTagClass);
		// Scripts must spell this tag exactly as scollable-menu to get a ScrollableMenuTag.
		registerTag("scollable-menu", scrollableMenuTagClass == null ? (scrollableMenuTagClass = classForName("com.elmerel.cd.gui.menu.ScrollableMenuTag")) : scrollableMenuTagClass);
		registerTag("submenu", subMenuTagClass == null ? (subMenuTagClass = classForName("com.elmerel.cd.gui.menu.SubMenuTag")) : subMenuTagClass);
		registerTag("checkbox-submenu", checkBoxSubMenuTagClass == null ? (checkBoxSubMenuTagClass = classForName("com.elmerel.cd.gui.menu.CheckBoxSubMenuTag")) : checkBoxSubMenuTagClass);
		registerTag("menu-item", menuItemTagClass == null ? (menuItemTagClass = classForName("com.elmerel.cd.gui.menu.MenuItemTag")) : menuItemTagClass);
		registerTag("checkbox-menu-item", checkBoxMenuItemTagClass == null ? (checkBoxMenuItemTagClass = classForName("com.elmerel.cd.gui.menu.CheckBoxMenuItemTag")) : checkBoxMenuItemTagClass);
		registerTag("menu-item-separator", menuItemSeparatorTagClass == null ? (menuItemSeparatorTagClass = classForName("com.elmerel.cd.gui.menu.MenuItemSeparatorTag")) : menuItemSeparatorTagClass);
	}

	/**
	 * Per-tag class caches, null until the first constructor call fills them; later instances
	 * reuse them.
	 */
	static Class menuBarTagClass;

	static Class menuTagClass;

	static Class scrollableMenuTagClass;

	static Class subMenuTagClass;

	static Class checkBoxSubMenuTagClass;

	static Class menuItemTagClass;

	static Class checkBoxMenuItemTagClass;

	static Class menuItemSeparatorTagClass;

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}
}
