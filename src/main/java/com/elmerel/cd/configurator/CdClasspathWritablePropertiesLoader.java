/*
 * Loads configuration from two classpath resources and can write the first one back to disk. A
 * ConfigurableClasspathPropertiesLocator, built fresh on every call, names the main resource, with
 * "environment.properties" as the default name passed to it. loadProperties merges that resource
 * and then cdapp.properties into one Properties object and hands it to setProperties.
 * findOutputStream resolves the same resource to a file path for saving.
 */
package com.elmerel.cd.configurator;

import com.elmerel.configurator.WritablePropertiesLoader;
import com.elmerel.configurator.exceptions.PropertyFileNotLoadedException;
import com.elmerel.configurator.loaders.BaseWritablePropertiesLoader;
import com.elmerel.configurator.loaders.ConfigurableClasspathPropertiesLocator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Properties;

import org.apache.log4j.Category;

public class CdClasspathWritablePropertiesLoader extends BaseWritablePropertiesLoader implements WritablePropertiesLoader
{
    public CdClasspathWritablePropertiesLoader( )
    {
        super();
    }
    
	public String findPropertiesLocation() {
        ConfigurableClasspathPropertiesLocator locator = new ConfigurableClasspathPropertiesLocator( "environment.properties",
            "com.elmerel.configurator.configuratorPropFile");
        return locator.findPropertiesLocation();
	}

    public String getPropertiesURI()
    {
        return findPropertiesLocation();
    }

    public InputStream findInputStream( ) throws IOException
    {
        return getInputStreamForLocation(findPropertiesLocation());
    }

    public OutputStream findOutputStream( ) throws IOException
    {
		ClassLoader loader = Thread.currentThread( ).getContextClassLoader( );
		// The URL comes from the context class loader, the same one getInputStreamForLocation
		// reads through, so reads and writes target the same resource.
		URL propFileURL = loader.getResource(findPropertiesLocation());
		if (_log.isDebugEnabled()) {
			_log.debug("Writing out "+propFileURL.getPath());
		}
		
		String path = propFileURL.getPath();
		
		// URL paths keep characters percent-encoded, so "Program%20Files" must become "Program Files"
		// before File can find it; all escapes are decoded and a literal "+" is kept.
		path = URLDecoder.decode(path.replaceAll("\\+", "%2B"), "UTF-8");
		
		File file = new File(path);
		// canWrite is also false for a file that does not exist. In that case the method logs a
		// warning and returns null instead of throwing, so callers must check for null.
		if (file.canWrite())
		    return new FileOutputStream(file);
		else
		{
			_log.warn("File at "+propFileURL.getPath()+" is not writable.");
			return null;
		}
    }
    
    private InputStream getInputStreamForLocation( String propertiesLocation ) throws IOException
    {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        InputStream is = loader.getResourceAsStream(propertiesLocation);
        // A missing resource comes back as null and is turned into an IOException here, so
        // loadProperties reports it as a failed load.
        if (is == null)
        {
            throw new IOException("Could not find this file in classpath: " + propertiesLocation);
        }
        return is;
    }
    

    public void loadProperties()
    {
        try
        {
            Properties props = new Properties();

            loadInto(props, findInputStream());

            // cdapp.properties is merged second, and putAll overwrites existing keys, so its
            // values win when both files define the same key. If either resource fails to load,
            // setProperties is never reached.
            loadInto( props, getInputStreamForLocation( "cdapp.properties" ) );
            setProperties(props);

        } catch (IOException ex)
        {
            _log.error("IOException loading properties", ex);
            throw new PropertyFileNotLoadedException(ex.toString(), this.getPropertiesURI());
        }
    }
    
    private void loadInto( Properties props, InputStream in ) throws IOException
    {
        try
        {
            props.putAll( loadPropertiesFromStream( in ) );
        }
        finally
        {
            // The stream is closed even when parsing throws.
            in.close();
        }
    }

    public Properties getProperties( )
    {
        return super.getProperties();
    }
	
    /**
     * A single logger shared by this class and its subclasses, since the field is protected
     * static.
     */
    protected static Category _log = Category.getInstance(CdClasspathWritablePropertiesLoader.class);


}
