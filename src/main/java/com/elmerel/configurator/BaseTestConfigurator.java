package com.elmerel.configurator;

import com.elmerel.configurator.loaders.DefaultClasspathPropertiesLoader;

import junit.framework.TestCase;

/**
 * JUnit base for configurator tests: subclasses hand over the configurator to check; the location
 * property that picks the properties file is put back after each test.
 */
public abstract class BaseTestConfigurator extends TestCase
{
	private String _savedLocation = null;

	public BaseTestConfigurator(String testCaseName)
	{
		super(testCaseName);
	}

	/**
	 * @return a new configurator built from the properties file currently chosen
	 */
	protected abstract BaseConfigurator getBaseConfigurator();

	public void setUp() throws Exception
	{
		super.setUp();
		_savedLocation = System.getProperty(DefaultClasspathPropertiesLoader.CUSTOM_PROPERTIES_LOCATION_KEY);
	}

	public void tearDown() throws Exception
	{
		if (_savedLocation == null)
		{
			System.getProperties().remove(DefaultClasspathPropertiesLoader.CUSTOM_PROPERTIES_LOCATION_KEY);
		}
		else
		{
			System.setProperty(DefaultClasspathPropertiesLoader.CUSTOM_PROPERTIES_LOCATION_KEY, _savedLocation);
		}
		super.tearDown();
	}

	/**
	 * The configurator loads and validates its default properties.
	 */
	public void testLoad()
	{
		assertNotNull(getBaseConfigurator());
	}

	/**
	 * Builds the configurator from the classpath file fileName (instead of the default file) and
	 * fails if it cannot be loaded or validated.
	 */
	protected void checkEnvironment(String fileName)
	{
		System.setProperty(DefaultClasspathPropertiesLoader.CUSTOM_PROPERTIES_LOCATION_KEY, fileName);
		assertNotNull("configurator from " + fileName, getBaseConfigurator());
	}
}
