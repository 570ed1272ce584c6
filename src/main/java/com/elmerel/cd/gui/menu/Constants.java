/*
 * Names of the Jelly context variables through which the menu bar and the tags share the bar,
 * maps, modifier masks and current menu.
 */
package com.elmerel.cd.gui.menu;

public interface Constants {
    String VAR_MENU_BAR = "menu";
    String VAR_MENU_COMPONENTS = "menuComponents";
    String VAR_ACTIONS = "actions";
    String VAR_ACTION_COMMANDS = "actionCommands";
    String VAR_LISTENERS = "listeners";
    String CTRL_MASK = "ctrl";
    String CTRL_SHIFT_MASK = "ctrl_shift";
    String ALT_MASK = "alt";
    String VAR_CURRENT_MENU = "currentMenu";
    String VAR_CHECK_BOX_GROUP = "buttonGroup";
}
