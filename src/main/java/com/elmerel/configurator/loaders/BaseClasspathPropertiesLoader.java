package com.elmerel.configurator.loaders;

import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Category;

/**
 * Base class for properties files accessed from classpath entries
 *
 */
public abstract class BaseClasspathPropertiesLoader
	extends BasePropertiesLoader
{
	/**
	 * Only used for the debug line in findInputStream, so that line can be checked with
	 * isDebugEnabled.
	 */
	private static final Category _log =
		Category.getInstance(BaseClasspathPropertiesLoader.class);

/**
 * the final method must return the name of the properties
 * to be loaded.  This name is relative to a classpath entry.  The string
 * must not include a leading '/' character.  For example:
 * <br><br>
 * <code>
 * com/whatever/envproperties.props
 * </code>
 * <br><br>
 * In practice you never need to call this method - simply call
 * loadProperties() and it will take care of getting an
 * InputStream and loading the properties for you.
 *
 *@return				 the classpath-relative properties location
 */
	protected abstract String findPropertiesLocation();

/**
 * Caller of this method must return a string that describes
 * the file where the configuration properties live.  For a classpath-based
 * implementation the string may just describe the classpath location
 * used to find the properties.  It is used entirely for error-logging
 * and reporting purposes; this method is NOT used by any code to
 * actual do the loading of properties.
 *
 *@return					   a String describing the URI of the properties
 */
	public String getPropertiesURI()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("[classpath location: ").append(findPropertiesLocation()).append("]");
		return buf.toString();
	}

/**
 * Find an input stream corresponding to
 * the configuration properties for this implementation.  our
 * caller will use the InputStream as the source of properties.
 * Note that it is up to callers of this method to close the
 * InputStream when done.
 *
 *@return				   an InputStream containing the properties -- MUST not be null
 *@exception  IOException  if we could not return an InputStream
 */
	public InputStream findInputStream() throws IOException
	{
		// The thread's context class loader is used, not this class's own loader, so the file is
		// looked up in the calling thread's classpath.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();

		String propertiesLocation = findPropertiesLocation();

		if (_log.isDebugEnabled())
		{
			// getResource yields null when the file is absent. The debug line then shows "null"
			// before the null check below throws.
			_log.debug(
				new StringBuffer().append("Using properties file at location: ").append(
					loader.getResource(propertiesLocation)).toString());
		}

		InputStream stream = loader.getResourceAsStream(propertiesLocation);

		// loadProperties catches this and reports it as a PropertyFileNotLoadedException.
		if (stream == null)
		{
			throw new IOException(
				new StringBuffer().append("Could not find this file in classpath: ").append(
					propertiesLocation).toString());
		}

		return stream;
	}
}
