package com.elmerel.dbtest;

import java.sql.Connection;

/**
 * What a database test runs on: the connection, and the SQL scripts (class path resources, named
 * relative to the package of the configuration's class) that create, populate and drop its tables.
 */
public interface DatabaseTestConfig {

	/**
	 * @return the configurator properties resource to load instead of the default one, or null.
	 */
	public String getCustomConfiguratorResourceName();

	public String[] getCreateTablesResourceNames();

	public String[] getPopulateTablesResourceNames();

	public String[] getDropTablesResourceNames();

	/**
	 * @return a new connection to the test database.
	 */
	public Connection createConnection() throws Exception;
}
