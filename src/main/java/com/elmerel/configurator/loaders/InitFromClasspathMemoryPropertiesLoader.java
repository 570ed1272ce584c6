package com.elmerel.configurator.loaders;

import com.elmerel.configurator.WritablePropertiesLoader;

import java.io.IOException;
import java.util.Properties;

/*
 * this type of loader initializes from a classpath location (just like the
 * normal classpath loader), but stores property changes in memory instead of
 * persisting them to a file
 *
 */
public class InitFromClasspathMemoryPropertiesLoader extends BaseClasspathPropertiesLoader implements WritablePropertiesLoader
{
	private String _propLoc = null;

	public InitFromClasspathMemoryPropertiesLoader(String propLoc)
	{
		_propLoc = propLoc;
	}

	/**
	 * There is no system-property override. The location given to the constructor is always used.
	 */
	protected String findPropertiesLocation()
	{
		return _propLoc;
	}

	/**
	 * The change lives only in memory and is lost on the next loadProperties, which replaces the
	 * cache from the classpath file. loadProperties must run first.
	 */
	public void setProperty(String propName, String propValue) throws IOException
	{
		getProperties().setProperty(propName, propValue);
	}

	/**
	 * This is widened to public so callers can read or change the loaded Properties directly.
	 */
	public Properties getProperties()
	{
		return super.getProperties();
	}
}
