/*
 * Base class for database tests that run against an Axion database. Class loading registers the
 * JDBC driver and sets the configurator properties file. The constructor makes the test its own
 * DatabaseTestConfig. The overridden methods supply the table create, populate and drop resources
 * and open connections from the configured URL.
 */
package com.elmerel.cd.gui.knav2;

import com.elmerel.dbtest.BaseTestDatabase;
import com.elmerel.dbtest.DatabaseTestConfig;

import java.sql.Connection;
import java.sql.DriverManager;

public abstract class BaseDatabaseTest extends BaseTestDatabase implements DatabaseTestConfig
{
    //
    // Static initialization: loads the Axion driver and selects the test properties.
    //
    static
    {
        try
        {
            Class.forName("org.axiondb.jdbc.AxionDriver");
        }
        catch (ClassNotFoundException x)
        {
            // A missing driver is only printed, so the class still loads and the failure shows up
            // later, when DriverManager finds no driver for the URL.
            x.printStackTrace();
        }
        
        // This is set in the static block, so it is already in place before any test instance is
        // built or createConnection runs.
        System.setProperty("com.elmerel.configurator.configuratorPropFile","test.properties");
    }
    
    
    /**
     * Initializes the testcase.
     * @param testName
     */
    public BaseDatabaseTest(String testName)
    {
        super(testName);
        // The test passes itself as the configuration because it implements DatabaseTestConfig.
        setConfig(this);
    }


    /*
     * @see com.elmerel.dbtest.DatabaseTestConfig#getCustomConfiguratorResourceName()
     */
    public String getCustomConfiguratorResourceName()
    {
        return null;
    }


    /*
     * @see com.elmerel.dbtest.DatabaseTestConfig#getCreateTablesResourceNames()
     */
    public String[] getCreateTablesResourceNames()
    {
        String[] rtnString = {"createTables.axion.sql"};
        return rtnString;
    }

    /*
     * @see com.elmerel.dbtest.DatabaseTestConfig#getPopulateTablesResourceNames()
     */
    public String[] getPopulateTablesResourceNames()
    {
        String[] rtnString = {"populateTables.axion.sql"};
        return rtnString;
    }

    /*
     * @see com.elmerel.dbtest.DatabaseTestConfig#getDropTablesResourceNames()
     */
    public String[] getDropTablesResourceNames()
    {
        String[] rtnString = {"dropTables.axion.sql"};
        return rtnString;
    }

    /*
     * @see com.elmerel.dbtest.DatabaseTestConfig#createConnection()
     */
    public Connection createConnection() throws Exception
    {
        // Each call opens a new connection, using the URL from the shared KNav2Configurator
        // instance.
        return DriverManager.getConnection(KNav2Configurator.getInstance().getKNav2DbURL());
    }
}
