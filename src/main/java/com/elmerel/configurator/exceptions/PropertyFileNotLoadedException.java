package com.elmerel.configurator.exceptions;

/**
 * A properties source that could not be read.
 */
public class PropertyFileNotLoadedException extends ConfiguratorException
{
	/**
	 * @param message the cause
	 * @param propertiesURI the source that could not be read
	 */
	public PropertyFileNotLoadedException(String message, String propertiesURI)
	{
		super(message + " " + propertiesURI);
	}
}
