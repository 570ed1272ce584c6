/*
 * Shared names for the theme-related script variables, plus the name of the base theme.
 */
package com.elmerel.cd.plaf;

public interface Constants
{
	public static final String VAR_PLAF_PROPERTIES = "plafProperties";
	public static final String VAR_PROPERTY_LIST = "propertyList";
	public static final String VAR_COLOR_DEFAULTS = "colorDefaults";
	public static final String VAR_COMPONENT_DEFAULTS = "componentDefaults";
	public static final String VAR_CLASS_DEFAULTS = "classDefaults";
	public static final String VAR_THEMES = "themes";

	/**
	 * BritannicaLookAndFeel applies this theme first, before any current theme.
	 */
	public static final String THEME_DEFAULT = "default";
}
