package com.elmerel.oec2;

import com.elmerel.configurator.Configurator;

/**
 * Settings of the OEC content model. The database URL is the common setting
 * com.elmerel.oec.sql.dbURL, read through the shared Configurator.
 */
public class OecConfigurator {

    private static OecConfigurator _instance = null;

    public static synchronized OecConfigurator getInstance() {
        if (_instance == null) {
            _instance = new OecConfigurator();
        }
        return _instance;
    }

    /**
     * @return the JDBC URL of the OEC content database
     */
    public String getOecDbURL() {
        return Configurator.getInstance().getOecDbURL();
    }
}
