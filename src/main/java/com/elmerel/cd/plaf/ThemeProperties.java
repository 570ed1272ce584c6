package com.elmerel.cd.plaf;

import java.awt.Color;

import javax.swing.UIDefaults;

/**
 * Represents various UI properties that are set for a given "theme".
 * Themes can be changed dynamically by calling 
 * {@link BritannicaLookAndFeel#setTheme(String)}.
 * 
 * @see BritannicaLookAndFeel#setTheme(String)
 */
public class ThemeProperties
{
	private String _name;
	private UIDefaults _colorDefaults;
	private UIDefaults _componentDefaults;
	private UIDefaults _classDefaults;

	/**
	 * Get the unqiue name (ID) of this theme.
	 */
	public String getName()
	{
		return _name;
	}
	public void setName(String name)
	{
		_name = name;
	}
	
	public void setColorDefaults(UIDefaults colorDefaults)
	{
		_colorDefaults = colorDefaults;
	}
	
	public UIDefaults getColorDefaults()
	{
		return _colorDefaults;
	}	
	
	public UIDefaults getComponentDefaults()
	{
		return _componentDefaults;
	}

	public void setComponentDefaults(UIDefaults componentDefaults)
	{
		_componentDefaults = componentDefaults;
	}

	public UIDefaults getClassDefaults()
	{
		return _classDefaults;
	}

	public void setClassDefaults(UIDefaults classDefaults)
	{
		_classDefaults = classDefaults;
	}

	/**
	 * Searches color, then component, then class defaults, and the first non-null wins. This is
	 * the reverse of initTheme's precedence, where class defaults overwrite. A value that is not a
	 * Color yields null from getColor, so the search moves on to the next table.
	 */
	public Color getColor(String name)
	{
	    Color color = null;
	    /**
	     * ThemeProperties may not contain all the information
	     */
	    return null != getColorDefaults() && null != (color = getColorDefaults().getColor(name)) ? color :
	        null != getComponentDefaults() && null != (color = getComponentDefaults().getColor(name)) ? color :
			    null != getClassDefaults() && null != (color = getClassDefaults().getColor(name)) ? color :
				    null;
	}

	/**
	 * Same search order as getColor, but any value type matches. Null only when no table has the
	 * key.
	 */
	public Object getProperty(String name)
	{
	    Object property = null;
	    /**
	     * ThemeProperties may not contain all the information
	     */
	    return null != getColorDefaults() && null != (property = getColorDefaults().get(name)) ? property :
	        null != getComponentDefaults() && null != (property = getComponentDefaults().get(name)) ? property :
			    null != getClassDefaults() && null != (property = getClassDefaults().get(name)) ? property :
				    null;
	}

}
