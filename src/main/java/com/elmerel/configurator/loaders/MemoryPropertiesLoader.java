package com.elmerel.configurator.loaders;

import com.elmerel.configurator.PropertiesValidator;
import com.elmerel.configurator.WritablePropertiesLoader;
import com.elmerel.configurator.exceptions.InvalidPropertiesException;

import java.io.IOException;
import java.util.Properties;

/**
 * base class for a properties loader that simply stores its properties
 * in memory.  note that this class will NOT reflect property changes
 * across program restarts -- it is only useful for smaller programs
 * that are able to be reconfigured during each run of the program (for
 * example, by reading start parameters from a command line or a UI
 * component).  each instance of this property loader is independent of any other
 * loaders.
 *
 */
public abstract class MemoryPropertiesLoader implements WritablePropertiesLoader
{
	/**
	 * This object is created once and never replaced. Calling loadProperties again only adds or
	 * overwrites keys and keeps old ones.
	 */
	private Properties _props = null;
	private PropertiesValidator _valid = null;

	public MemoryPropertiesLoader()
	{
		_props = new Properties();
	}

	/**
	 * This method is where subclasses put their code to fill our internal Properties object
	 * with user-defined values.   This method is called from our loadProperties method
	 */
	public abstract void setDefaultProperties();

	/**
	 * Being final, loading always means calling setDefaultProperties with no stream.
	 */
	public final void loadProperties()
	{
		setDefaultProperties();
	}

	protected Properties getProperties()
	{
		return _props;
	}

	/**
	 * Unlike BasePropertiesLoader, a missing key returns null here instead of throwing
	 * InvalidPropertiesException.
	 */
	public String getProperty(String name)
	{
		return _props.getProperty(name);
	}

	public void setProperty(String propName, String propValue) throws IOException
	{
		_props.setProperty(propName, propValue);
	}

	public void setPropertiesValidator(PropertiesValidator validator)
	{
		_valid = validator;
	}

	protected PropertiesValidator getPropertiesValidator()
	{
		return _valid;
	}

	public void validateProperties() throws InvalidPropertiesException
	{
		// "memory" is the source name given to the validator. A validator must be set first, or
		// this throws NullPointerException.
		getPropertiesValidator().validateProperties(getProperties(), "memory");
	}
}
