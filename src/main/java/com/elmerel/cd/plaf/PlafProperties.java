package com.elmerel.cd.plaf;

import java.util.HashMap;
import java.util.Map;

/**
 * What the plaf-properties script says about the look and feel: its name, id and description,
 * and its themes by name.
 *
 * @see com.elmerel.cd.plaf.jelly.PlafTag
 */
public class PlafProperties
{
	private String _name;
	private String _id;
	private String _description;
	private Map _themes = new HashMap();

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getId()
	{
		return _id;
	}

	public void setId(String id)
	{
		_id = id;
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	/**
	 * @param themes ThemeProperties keyed by theme name
	 */
	public void setThemes(Map themes)
	{
		_themes = themes;
	}

	/**
	 * The theme of the given name, or null when there is none.
	 */
	public ThemeProperties getTheme(String name)
	{
		return (ThemeProperties) _themes.get(name);
	}
}
