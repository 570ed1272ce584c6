package com.elmerel.configurator.exceptions;

/**
 * Base of the configurator failures. Unchecked: configurator constructors and getters do not
 * declare it.
 */
public class ConfiguratorException extends RuntimeException
{
	public ConfiguratorException(String message)
	{
		super(message);
	}
}
