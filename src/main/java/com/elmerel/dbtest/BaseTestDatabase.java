package com.elmerel.dbtest;

import com.elmerel.cd.SystemPropertyTestHelper;
import com.elmerel.configurator.loaders.DefaultClasspathPropertiesLoader;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import junit.framework.TestCase;

import org.axiondb.tools.BatchSqlCommandRunner;

/**
 * A test case on a database: each test runs on tables made by the configuration's create and
 * populate scripts, which its drop scripts remove afterwards. Script names are resolved like
 * Class.getResource on the configuration's class, so tests in different packages may each have a
 * createTables.axion.sql of their own.
 */
public abstract class BaseTestDatabase extends TestCase {

	private DatabaseTestConfig _config;
	private Connection _conn;
	private Statement _stmt;
	private ResultSet _rs;
	private SystemPropertyTestHelper _properties = new SystemPropertyTestHelper();

	public BaseTestDatabase(String testName) {
		super(testName);
	}

	public void setConfig(DatabaseTestConfig config) {
		_config = config;
	}

	/**
	 * Selects the custom configurator properties, if any, opens the connection and runs the create
	 * and populate scripts.
	 */
	public void setUp() throws Exception {
		super.setUp();
		if (_config.getCustomConfiguratorResourceName() != null) {
			_properties.addProperty(DefaultClasspathPropertiesLoader.CUSTOM_PROPERTIES_LOCATION_KEY,
				_config.getCustomConfiguratorResourceName());
			_properties.setUp();
		}
		_conn = _config.createConnection();
		try {
			runScripts(_config.getCreateTablesResourceNames());
			runScripts(_config.getPopulateTablesResourceNames());
		} catch (Exception e) {
			_conn.close();
			throw e;
		}
	}

	/**
	 * Closes the last result set, runs the drop scripts, closes the connection and puts back the
	 * configurator properties setUp replaced.
	 */
	public void tearDown() throws Exception {
		try {
			closeResultSet();
			runScripts(_config.getDropTablesResourceNames());
		} finally {
			_conn.close();
			_properties.tearDown();
			super.tearDown();
		}
	}

	/**
	 * Runs a query on the test database; its result is then getResultSet().
	 */
	public void setResultSet(String sql) throws SQLException {
		closeResultSet();
		_stmt = _conn.createStatement();
		_rs = _stmt.executeQuery(sql);
	}

	public ResultSet getResultSet() {
		return _rs;
	}

	private void closeResultSet() throws SQLException {
		if (_stmt != null) {
			if (_rs != null) {
				_rs.close();
			}
			_stmt.close();
			_rs = null;
			_stmt = null;
		}
	}

	/**
	 * Runs each script, statement by statement, on the test connection.
	 */
	private void runScripts(String[] resourceNames) throws Exception {
		for (int i = 0; resourceNames != null && i < resourceNames.length; i++) {
			InputStream in = _config.getClass().getResourceAsStream(resourceNames[i]);
			if (in == null) {
				throw new IllegalStateException("No SQL script " + resourceNames[i] + " beside "
					+ _config.getClass().getName());
			}
			BatchSqlCommandRunner runner = new BatchSqlCommandRunner(_conn);
			try {
				runner.runCommands(in);
			} finally {
				runner.close();
				in.close();
			}
		}
	}
}
