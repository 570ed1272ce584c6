/*
 * Shared heavyweight popup menu: getInstance returns one static instance and appends the list's
 * JMenuItems and Separators to it in order, skipping nulls and other types.
 */
package com.elmerel.cd.core.gui;

import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class BritannicaContextMenu extends JPopupMenu {
    public BritannicaContextMenu() { super(); setLightWeightPopupEnabled(false); }
    
    public static BritannicaContextMenu getInstance(List menuItems) {
        if (_menu == null) { _menu = new BritannicaContextMenu(); }
        // Items are appended to what the menu already holds, so repeated calls accumulate entries;
        // a null list just returns the menu unchanged.
        if (menuItems != null) { loadItems(menuItems); }
        return _menu;
    }
    
    private static void loadItems(List menuItems) {
        for (int i = 0; i < menuItems.size(); i++) {
            Object o = menuItems.get(i);
            if (o != null && o instanceof JMenuItem) {
                _menu.add((JMenuItem)o);
            } else if (o != null && o instanceof Separator) {
                _menu.addSeparator();
            }
        }
    }
    
    
    private static BritannicaContextMenu _menu = new BritannicaContextMenu();
}
