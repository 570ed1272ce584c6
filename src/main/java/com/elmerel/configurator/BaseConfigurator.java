/*
 * Base for configurators: the constructor passes a loader to init, which stores it, loads the
 * properties, then attaches a validator and validates, so getProperty reads from values that were
 * already loaded and validated.
 */
package com.elmerel.configurator;

import com.elmerel.configurator.exceptions.ConfiguratorException;
import com.elmerel.configurator.exceptions.InvalidPropertiesException;

public abstract class BaseConfigurator
{
	private PropertiesLoader _propertiesLoader = null;

	public BaseConfigurator(PropertiesLoader propertiesLoader) throws ConfiguratorException
	{
		init(propertiesLoader);
	}

	/**
	 * Runs from the constructor, so an override in a subclass executes before that subclass's own
	 * field initializers.
	 */
	protected void init(PropertiesLoader propertiesLoader)
	{
		setPropertiesLoader(propertiesLoader);
		getPropertiesLoader().loadProperties();
		// this.getClass() yields the concrete subclass, so each subclass gets a validator built
		// for its own type.
		PropertiesValidator propValidator = new PropertiesValidator(this.getClass());
		propertiesLoader.setPropertiesValidator(propValidator);
		propertiesLoader.validateProperties();
	}
	protected String getProperty(String name) throws InvalidPropertiesException
	{
		return getPropertiesLoader().getProperty(name);
	}
	
	protected void setPropertiesLoader(PropertiesLoader propertiesLoader)
	{
		_propertiesLoader = propertiesLoader;
	}

	protected PropertiesLoader getPropertiesLoader()
	{
		return _propertiesLoader;
	}
}
