package com.elmerel.configurator.loaders;

/**
 * Resolves a classpath location for a properties file: the value of the
 * system property named by the custom location key if set, otherwise the
 * default location.
 *
 */
public final class ConfigurableClasspathPropertiesLocator
{
	private String _defaultLocation = null;
	private String _customLocationKey = null;

	public ConfigurableClasspathPropertiesLocator(String defaultLocation, String customLocationKey)
	{
		setDefaultLocation(defaultLocation);
		setCustomLocationKey(customLocationKey);
	}

	/**
	 * The system property is read on every call, so a change takes effect on the next load.
	 */
	public String findPropertiesLocation()
	{
		// System.getProperty throws on a null or empty key, so the key must be set to a non-empty
		// name.
		final String customPropValue = System.getProperty(getCustomLocationKey());
		// When the property is set, its value is returned exactly as given, with no check that it
		// exists.
		if (customPropValue != null)
		{
			return customPropValue;
		}
		else
		{
			return getDefaultLocation();
		}
	}

	protected void setDefaultLocation(String defaultLocation)
	{
		_defaultLocation = defaultLocation;
	}

	protected String getDefaultLocation()
	{
		return _defaultLocation;
	}

	protected void setCustomLocationKey(String customLocationKey)
	{
		_customLocationKey = customLocationKey;
	}

	protected String getCustomLocationKey()
	{
		return _customLocationKey;
	}

}
