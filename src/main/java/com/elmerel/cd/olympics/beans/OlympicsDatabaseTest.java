package com.elmerel.cd.olympics.beans;

import com.elmerel.dbtest.BaseTestDatabase;
import com.elmerel.dbtest.DatabaseTestConfig;

import java.sql.Connection;
import java.sql.DriverManager;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Database tests for the olympics database.  
 */
public class OlympicsDatabaseTest extends BaseTestDatabase implements DatabaseTestConfig {

	/**
	 * Parameterized constructor for this test suite.  
	 * @param testName
	 */
	public OlympicsDatabaseTest(String testName) {
		super(testName);
		// Registers this test as its own configuration, so the base class uses the scripts and
		// connection defined below.
		setConfig(this);
	}

	static Class olympicsDatabaseTestClass;
	/**
	 * Create suite of tests
	 */
	public static Test suite() {
		// Caches the Class object in a static field after the first lookup.
		return new TestSuite((olympicsDatabaseTestClass == null)?(olympicsDatabaseTestClass = classForName("com.elmerel.cd.olympics.beans.OlympicsDatabaseTest")):olympicsDatabaseTestClass);
	}

	// DatabaseTestConfig interface methods
	/**
	 * @see com.elmerel.dbtest.DatabaseTestConfig#getCustomConfiguratorResourceName()
	 */
	public String getCustomConfiguratorResourceName() {
		return null;
	}

	/**
	 * @see com.elmerel.dbtest.DatabaseTestConfig#getCreateTablesResourceNames()
	 */
	public String[] getCreateTablesResourceNames() {
		// Script resource names are passed to the base class to create, populate and drop the
		// tables.
		return new String[]{"createTables.axion.sql"};
	}

	/**
	 * @see com.elmerel.dbtest.DatabaseTestConfig#getPopulateTablesResourceNames()
	 */
	public String[] getPopulateTablesResourceNames() {
		return new String[]{"populateTables.axion.sql"};
	}

	/**
	 * @see com.elmerel.dbtest.DatabaseTestConfig#getDropTablesResourceNames()
	 */
	public String[] getDropTablesResourceNames() {
		return new String[]{"dropTables.axion.sql"};
	}

	/**
	 * @see com.elmerel.dbtest.DatabaseTestConfig#createConnection()
	 */
	public Connection createConnection() throws Exception {
		// Loading the Axion driver registers it, so DriverManager can resolve the jdbc:axiondb URL
		// for the "olympics" database.
		Class.forName("org.axiondb.jdbc.AxionDriver");
		return DriverManager.getConnection("jdbc:axiondb:olympics");
	}

	// TestCase overrides
	/** 
	 * @see com.elmerel.dbtest.BaseTestDatabase#setUp()
	 */
	public void setUp() throws Exception {
		super.setUp();
	}

	/** 
	 * @see com.elmerel.dbtest.BaseTestDatabase#tearDown()
	 */
	public void tearDown() throws Exception {
		super.tearDown();
	}

	// Fixture methods
	/**
	 * Checks that the country table is populated.
	 */
	public void testDbState() throws Exception {
		// Depends on the populate script leaving a country row whose first country_id is "1".
		setResultSet("select * from country");
		Assert.assertNotNull("Should have a result set", getResultSet());
		Assert.assertTrue(
			"Should have a record",
			getResultSet().next());
		Assert.assertEquals(
			"Should get value back",
			"1",
			getResultSet().getString("country_id"));
	}
	/**
	 * Loads the named class, rethrowing a missing class as an error.
	 * 
	 * @param   className		Name of class to be fetched.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			// A missing class is rethrown as an Error, so suite() needs no throws clause.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
