/*
 * Adds writes to the configurator: one loader is passed up for loading and validation, and is also
 * kept here under its writable type so that setProperty can delegate to it.
 */
package com.elmerel.configurator;

import com.elmerel.configurator.exceptions.ConfiguratorException;

import java.io.IOException;

public abstract class BaseWritableConfigurator extends BaseConfigurator
{
	private WritablePropertiesLoader _writablePropertiesloader = null;
	
	public BaseWritableConfigurator(WritablePropertiesLoader writablePropertiesloader)
		throws ConfiguratorException
	{
		super(writablePropertiesloader);
		// Set only after super's init has finished, so this field is still null while init runs.
		setWritablePropertiesloader(writablePropertiesloader);
	}

	// Writes are serialized on a class-level lock shared by all instances.
	protected void setProperty(String propertyName,String propertyValue)
		throws IOException
	{
		synchronized(BaseWritableConfigurator.class)
		{
			getWritablePropertiesloader().setProperty(propertyName, propertyValue);
		}
	}

	protected void setWritablePropertiesloader(WritablePropertiesLoader pl)
	{
		_writablePropertiesloader = pl;
	}
	
	protected WritablePropertiesLoader getWritablePropertiesloader()
	{
		return _writablePropertiesloader;
	}
}
