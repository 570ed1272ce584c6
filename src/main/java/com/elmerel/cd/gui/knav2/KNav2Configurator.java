package com.elmerel.cd.gui.knav2;

import com.elmerel.configurator.BaseConfigurator;
import com.elmerel.configurator.exceptions.ConfiguratorException;
import com.elmerel.configurator.loaders.DefaultClasspathPropertiesLoader;

/**
 *     A specialization of the com.elmerel.configurator.BaseConfigurator
 *           that loads its properties from the classpath and supplies
 *           the KNav2 database URL.
 */
public class KNav2Configurator extends BaseConfigurator
{
    public static final String KNAV2_DB_URL_PROP = "com.elmerel.cd.knav2.sql.dbURL";

    private static KNav2Configurator _instance;

    /**
     * Creates the KNav2Configurator instance and initializes
     * it with the classpath properties.
     */
    private KNav2Configurator() throws ConfiguratorException
    {
        // Properties are read from the classpath, so the database URL depends on which properties
        // file is on the classpath.
        super(new DefaultClasspathPropertiesLoader());
    }

    /**
     * @return the KNav2Configurator instance.
     */
    public static KNav2Configurator getInstance()
    {
        // The instance is created on the first call and reused afterwards. If loading throws,
        // _instance stays null and the next call tries again.
        if (_instance == null)
        {
            _instance = new KNav2Configurator();
        }

        return _instance;
    }

    /**
     * @return the KNav2 JDBC URL
     */
    public String getKNav2DbURL()
    {
        return getProperty(KNAV2_DB_URL_PROP);
    }
}
