/*
 * Shared toolbar values: a font and colour read from the look and feel once, when the interface is
 * initialised; the fixed icon panel height; the key parts used by getIcon; and the Jelly context
 * variable names that the tags read.
 */
package com.elmerel.cd.gui.toolbar;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

/** Constants and Resources shared across classes in the toolbar package. */
public interface Constants
{
    Font LABEL_FONT = UIManager.getFont("ToolBar.labelFont");
    Color BACKGROUND = UIManager.getColor("ToolBar.background");

    int ICON_HEIGHT = 62;

    String ICON_PREFIX = "ToolBar.";
    String ICON_SUFFIX = "Icon";

    String LOGO_ICON = ICON_PREFIX + "eblogo" + ICON_SUFFIX;

    String TOOLBAR = "toolbar";
    String NAVIGATOR_BUTTON_GROUP = "navigatorButtonGroup";
    String NAVIGATOR_ICON_MAP = "navigatorIconMap";
}
