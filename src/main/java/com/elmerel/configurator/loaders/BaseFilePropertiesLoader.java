package com.elmerel.configurator.loaders;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * base class for properties loaders that load properties
 * from files
 *
 */
public abstract class BaseFilePropertiesLoader extends BaseWritablePropertiesLoader
{
	/**
	 * Both reads and writes use this file, so it must be the same File object or path on each
	 * call.
	 */
	protected abstract File findPropertiesFile();

	/**
	 * Caller of this method must return a string that describes
	 * the file where the configuration properties live.    It is used entirely for error-logging
	 * and reporting purposes; this method is NOT used by any code to
	 * actual do the loading of properties.
	 *
	 * @return a String describing the URI of the properties
	 */
	public String getPropertiesURI()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("[file location: ").append(findPropertiesFile()).append("]");
		return buf.toString();
	}

	/**
	 * Find an input stream corresponding to
	 * the configuration properties for this implementation.    our
	 * caller will use the InputStream as the source of properties.
	 * Note that it is up to callers of this method to close the
	 * InputStream when done.
	 *
	 * @return an InputStream containing the properties -- MUST not be null
	 * @exception java.io.IOException if we could not return an InputStream
	 */
	public InputStream findInputStream() throws IOException
	{
		// If the file does not exist this throws FileNotFoundException, an IOException.
		return new FileInputStream(findPropertiesFile());
	}

	/**
	 * Opening a FileOutputStream truncates the file at once, so each store rewrites the whole
	 * file.
	 */
	public OutputStream findOutputStream() throws java.io.IOException
	{
		return new FileOutputStream(findPropertiesFile());
	}
}
