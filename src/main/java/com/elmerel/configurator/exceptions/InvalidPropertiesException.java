package com.elmerel.configurator.exceptions;

/**
 * A property set that lacks a key or fails validation.
 */
public class InvalidPropertiesException extends ConfiguratorException
{
	/**
	 * @param message what is wrong
	 * @param propertyName the key concerned (may be null)
	 * @param propertiesURI where the properties came from
	 */
	public InvalidPropertiesException(String message, String propertyName, String propertiesURI)
	{
		super(message + " [property: " + propertyName + "] " + propertiesURI);
	}
}
