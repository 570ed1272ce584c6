package com.elmerel.configurator;

import com.elmerel.configurator.exceptions.InvalidPropertiesException;

/**
 * Source of a configurator's properties: loads them, has them checked by a PropertiesValidator
 * and hands out values by key.
 */
public interface PropertiesLoader
{
	/**
	 * Reads the properties from their source; a source that cannot be read gives a
	 * PropertyFileNotLoadedException.
	 */
	void loadProperties();

	/**
	 * Checks the loaded properties with the validator set through setPropertiesValidator.
	 */
	void validateProperties() throws InvalidPropertiesException;

	/**
	 * @return the value stored under the key
	 */
	String getProperty(String name) throws InvalidPropertiesException;

	void setPropertiesValidator(PropertiesValidator validator);
}
