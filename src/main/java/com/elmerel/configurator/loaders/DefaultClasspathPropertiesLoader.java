/*
 * Loads properties from the classpath resource named by the system property
 * com.elmerel.configurator.configuratorPropFile, or from environment.properties when that property
 * is unset.
 */
package com.elmerel.configurator.loaders;

public final class DefaultClasspathPropertiesLoader extends BaseClasspathPropertiesLoader
{

	public static final String DEFAULT_PROPERTIES_LOCATION = "environment.properties";
	public static final String CUSTOM_PROPERTIES_LOCATION_KEY = "com.elmerel.configurator.configuratorPropFile";

	protected String getDefaultPropertiesLocation()
	{
		return DEFAULT_PROPERTIES_LOCATION;
	}

	protected String getKeyForCustomPropertiesLocation()
	{
		return CUSTOM_PROPERTIES_LOCATION_KEY;
	}

	protected String findPropertiesLocation()
	{
		// A new locator is built on each call, so a changed system property takes effect on the
		// next load or URI lookup.
		final ConfigurableClasspathPropertiesLocator locator = new ConfigurableClasspathPropertiesLocator(getDefaultPropertiesLocation(), getKeyForCustomPropertiesLocation());
		return locator.findPropertiesLocation();
	}
}
