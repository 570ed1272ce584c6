package com.elmerel.configurator.loaders;

import com.elmerel.configurator.PropertiesLoader;
import com.elmerel.configurator.PropertiesValidator;
import com.elmerel.configurator.exceptions.InvalidPropertiesException;
import com.elmerel.configurator.exceptions.PropertyFileNotLoadedException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Category;

/**
 * Provides a base class for PropertiesLoaders implementations.
 *
 * This provides these methods:
 * <br>
 * @link com.elmerel.configurator.PropertiesLoader#loadProperties
 * @link com.elmerel.configurator.PropertiesLoader#validateProperties
 * @link com.elmerel.configurator.PropertiesLoader#getProperty
 * <br>
 */
public abstract class BasePropertiesLoader implements PropertiesLoader
{

	/**
	 * This stays null until loadProperties succeeds. Until then getProperty and validateProperties
	 * throw NullPointerException.
	 */
	private Properties _props = null;
	private static Category _log = Category.getInstance(BasePropertiesLoader.class);
	/**
	 * This must be set before validateProperties is called, or that call fails with a
	 * NullPointerException.
	 */
	private PropertiesValidator _propertiesValidator = null;

	/**
	 * Find an input stream corresponding to the configuration properties for this
	 * implementation. our caller will use the InputStream as the source of
	 * properties.
	 *
	 * @return an InputStream containing the properties - MUST not be null
	 * @exception java.io.IOException Thrown if we could not return an InputStream
	 */

	protected abstract InputStream findInputStream() throws IOException;

	/**
	 * caller of this method must return a string that describes the file where
	 * the configuration properties live. It is used entirely for error-logging
	 * & reporting purposes: this method is NOT used by any code to actual do
	 * the loading of properties.
	 *
	 * @return a String describing the URI of the properties
	 */

	protected abstract String getPropertiesURI();

	/**
	 * Looks for the environment properties for this application and loads them up
	 * into a java.util.Properties stored within this class. <p>
	 *
	 * This implementation uses the findInputStream()/loadPropertiesFromStream()
	 * methods to retrieve the Properties and store them in an internal properties
	 * cache.
	 *
	 */

	public void loadProperties()
	{

		try
		{
			// The whole cache is replaced with the new Properties. Keys missing from the file do
			// not survive a reload.
			InputStream stream = findInputStream();
			try
			{
				setProperties(loadPropertiesFromStream(stream));
			}
			finally
			{
				if (stream != null)
				{
					try
					{
						stream.close();
					}
					catch (IOException closeException)
					{
						_log.warn("IOException closing properties stream", closeException);
					}
				}
			}
		}
		catch (IOException e)
		{
			_log.error("IOException loading properties", e);
			// The IOException is turned into an unchecked exception that names the source. A
			// missing file therefore reaches callers without a throws clause.
			throw new PropertyFileNotLoadedException(
				e.toString(), this.getPropertiesURI());
		}
	}

	/**
	 * get a property from the configuration.
	 * This implementation assumes that validateProperties() has already been called,
	 * it will NOT validate anything itself.
	 *
	 * @return the property, as a string
	 * @param propName Name of the property to be obtained
	 *
	 * @see com.elmerel.configurator.PropertiesLoader#getProperty
	 */

	public String getProperty(String propName) throws InvalidPropertiesException
	{
		_log.debug(new StringBuffer().append("Retrieving configurator property for name: ").append(propName).toString());
		String property = getProperties().getProperty(propName);
		// A missing key throws here and is never returned as null. An empty value such as "key="
		// is returned as is.
		if (property == null)
		{
			throw new InvalidPropertiesException(new StringBuffer().append(propName).append(" property has not been set in the environment properties file").toString(), propName, this.getPropertiesURI());
		}
		else
		{
			if (_log.isDebugEnabled())
			{
				_log.debug(new StringBuffer().append("Found property ").append(propName).append("=").append(property).toString());
			}
		}
		return property;
	}

	/**
	 * load the java.util.Properties from an InputStream
	 *
	 */
	protected Properties loadPropertiesFromStream(
		InputStream stream)
	throws IOException
	{

		Properties properties = new Properties();
		// This guards subclasses whose findInputStream returns null in spite of its contract.
		if (stream == null)
		{
			throw new IOException(new StringBuffer().append("Could not find the property file at this location: ").append(getPropertiesURI()).toString());
		}
		// The stream is read as ISO-8859-1 in the standard properties format.
		properties.load(stream);
		return properties;
	}

	/**
	 * apply the PropertiesValidator to our current java.util.Properties
	 *
	 * @see com.elmerel.configurator.PropertiesLoader#validateProperties
	 */
	public void validateProperties() throws InvalidPropertiesException
	{
		// getPropertiesURI is passed along so the validator can name the source in its errors.
		this.getPropertiesValidator().validateProperties(
			getProperties(),
			this.getPropertiesURI());
	}

	/**
	 * sets the java.util.Properties into our internal
	 * properties-cache
	 *
	 */
	protected void setProperties(Properties props)
	{
		_props = props;
	}

	/** 
	 * return our java.util.Properties properties set
	 *
	 */
	protected Properties getProperties()
	{
		return _props;
	}

	/**
	 * Set the properties validator for this object
	 */
	public void setPropertiesValidator(PropertiesValidator propertiesValidator)
	{
		_propertiesValidator = propertiesValidator;
	}

	/**
	 * Get the properties validator for this object
	 */
	private PropertiesValidator getPropertiesValidator()
	{
		return _propertiesValidator;
	}
}
