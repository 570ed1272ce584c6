package com.elmerel.configurator;

import com.elmerel.configurator.exceptions.InvalidPropertiesException;

import java.util.Enumeration;
import java.util.Properties;

/**
 * Checks a loaded property set before a configurator uses it: the set must exist and every key
 * must have a name (a line such as "=value" gives an empty key). Missing keys are reported by the
 * loader when they are read.
 */
public class PropertiesValidator
{
	private Class _configuratorClass = null;

	/**
	 * @param configuratorClass the configurator the properties are loaded for, named in errors
	 */
	public PropertiesValidator(Class configuratorClass)
	{
		_configuratorClass = configuratorClass;
	}

	/**
	 * @param props the loaded properties
	 * @param uri where they were loaded from, named in errors
	 * @throws InvalidPropertiesException if there is no property set or a key has no name
	 */
	public void validateProperties(Properties props, String uri) throws InvalidPropertiesException
	{
		if (props == null)
		{
			throw new InvalidPropertiesException("No properties loaded for "
				+ _configuratorClass.getName(), null, uri);
		}
		for (Enumeration e = props.propertyNames(); e.hasMoreElements();)
		{
			String name = (String) e.nextElement();
			if (name.trim().length() == 0)
			{
				throw new InvalidPropertiesException("A property without a name (value \""
					+ props.getProperty(name) + "\") for " + _configuratorClass.getName(), name, uri);
			}
		}
	}
}
