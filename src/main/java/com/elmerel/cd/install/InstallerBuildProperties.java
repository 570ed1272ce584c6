/*
 * Gives static, lazily loaded access to installer-build.properties from the system class loader.
 * The first getProperty call loads the file into a cached Properties, and later calls reuse that
 * cache.
 */
package com.elmerel.cd.install;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class InstallerBuildProperties
{
    //========================================================================
    // Properties

    private static Properties _PROPERTIES;

    //========================================================================
    // Public Interface

    public static String getProperty(String key)
    {
        return getProperties().getProperty(key);
    }

    //========================================================================
    // Private Interface

    private static Properties getProperties()
    {
        if (_PROPERTIES == null)
        {
            _PROPERTIES = new Properties();
            try (InputStream in = ClassLoader.getSystemResourceAsStream
                 ("installer-build.properties"))
            {
                _PROPERTIES.load(in);
            } catch (IOException ioe)
            {
                // A failed load is only reported: the cache stays set but empty, so the load is
                // never retried and lookups return null.
                System.err.println
                ("Unable to load installer-build.properties: " + ioe);
                ioe.printStackTrace(System.err);
            }
        }
        return _PROPERTIES;
    }
}
