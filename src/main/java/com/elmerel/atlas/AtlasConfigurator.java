package com.elmerel.atlas;

import com.elmerel.cd.configurator.CdConfigurator;

/**
 * Settings of the atlas. The database URL is the setting com.elmerel.atlas.sql.dbURL, read
 * through the program's CdConfigurator.
 */
public class AtlasConfigurator
{
    private static AtlasConfigurator _instance = null;

    public static synchronized AtlasConfigurator getInstance()
    {
        if (_instance == null)
        {
            _instance = new AtlasConfigurator();
        }
        return _instance;
    }

    /**
     * @return the JDBC URL of the atlas database
     */
    public String getAtlasDbURL()
    {
        return CdConfigurator.getInstance().getAtlasDbUrl();
    }
}
