/*
 * Abstract base for configurators that read and write settings through a writable loader,
 * defaulting to the classpath loader. getOptionalString turns an InvalidPropertiesException from
 * getProperty into null. getProperties casts the loader back to the classpath loader type.
 */
package com.elmerel.cd.configurator;

import com.elmerel.configurator.BaseWritableConfigurator;
import com.elmerel.configurator.WritablePropertiesLoader;
import com.elmerel.configurator.exceptions.InvalidPropertiesException;

import java.io.IOException;
import java.util.Properties;

public abstract class BaseCdConfigurator extends BaseWritableConfigurator
{
    public BaseCdConfigurator( )
    {
        this( new CdClasspathWritablePropertiesLoader() );
    }
    
    public BaseCdConfigurator( WritablePropertiesLoader propertiesLoader )
    {
        super( propertiesLoader );
    }

    public void setProperty(String propName, String propValue)
        throws IOException
    {
        super.setProperty( propName, propValue );
    }

    public String getOptionalString(String propName) throws NullPointerException
    {
        String ret = null;

        try
        {
            ret = getProperty(propName);
        }
        catch (InvalidPropertiesException ex)
        {
            // a missing property yields null
        }
        return ret;
    }

    public Properties getProperties( )
    {
        // The cast throws ClassCastException when a different loader was passed to the
        // constructor, which is why MemoryCdConfigurator overrides this method.
        return ((CdClasspathWritablePropertiesLoader) getWritablePropertiesloader()).getProperties( );
    }
}
