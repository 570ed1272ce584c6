/*
 * A preference configurator seeded in memory from "test.preferences.properties.default", the same
 * name BasePreferenceTest uses for its default file. getInstance returns a new instance on each
 * call and registers nothing globally.
 */
package com.elmerel.cd.configurator;

import com.elmerel.configurator.loaders.InitFromClasspathMemoryPropertiesLoader;

public class MemoryPreferenceConfigurator extends PreferenceConfigurator
{

    public MemoryPreferenceConfigurator( )
    {
        super( new InitFromClasspathMemoryPropertiesLoader( "test.preferences.properties.default" ) );
    }
    
    public static PreferenceConfigurator getInstance( )
    {
        PreferenceConfigurator conf = new MemoryPreferenceConfigurator ( );
        return conf;
    }
    

}
