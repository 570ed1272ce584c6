/*
 * A test configurator whose properties are loaded from the classpath resource
 * "test.britannica.ini" into a memory-backed loader. getInstance builds a new instance on every
 * call and installs it as the CdConfigurator singleton. clearInstance removes it, so the next
 * CdConfigurator.getInstance builds a classpath-backed one again.
 */
package com.elmerel.cd.configurator;

import com.elmerel.configurator.loaders.InitFromClasspathMemoryPropertiesLoader;

import java.util.Properties;

public class MemoryCdConfigurator extends CdConfigurator
{

    public MemoryCdConfigurator( )
    {
        super( new InitFromClasspathMemoryPropertiesLoader( "test.britannica.ini" ) );
    }
    
    public static CdConfigurator getInstance( )
    {
        CdConfigurator conf = new MemoryCdConfigurator ( );
        setInstance( conf );
        return conf;
    }
    
    public static void clearInstance( )
    {
        setInstance( null );
    }
    
    public Properties getProperties( )
    {
        // This override replaces the base cast, which would fail for this loader type.
        return ((InitFromClasspathMemoryPropertiesLoader ) getPropertiesLoader( )).getProperties( );
    }
}
