package com.elmerel.configurator.loaders;

import java.io.File;

/**
 * Loads and stores its properties in the file passed in via the constructor.
 *
 */
public final class DefaultFileWritablePropertiesLoader extends BaseFileWritablePropertiesLoader
{
	/**
	 * Properties are read from and written back to this same file.
	 */
	public DefaultFileWritablePropertiesLoader(File propertiesFile)
	{
		super(propertiesFile);
	}
}
