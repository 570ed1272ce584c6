/*
 * Binds the file-based loader to the one File given at construction, so loading and setProperty
 * read and write that same file.
 */
package com.elmerel.configurator.loaders;

import com.elmerel.configurator.WritablePropertiesLoader;

import java.io.File;

public class BaseFileWritablePropertiesLoader extends BaseFilePropertiesLoader implements WritablePropertiesLoader
{
	private File _file = null;

	public BaseFileWritablePropertiesLoader(File file)
	{
		setFile(file);
	}

	public File findPropertiesFile()
	{
		return getFile();
	}

	/**
	 * Changing the file redirects later loads and writes, but properties already loaded stay as
	 * they are.
	 */
	protected void setFile(File file)
	{
		_file = file;
	}

	protected File getFile()
	{
		return _file;
	}
}
