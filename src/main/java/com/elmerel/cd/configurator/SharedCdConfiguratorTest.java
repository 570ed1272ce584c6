/*
 * A JUnit 3 test that runs the shared checks from BaseTestConfigurator against a CdConfigurator.
 * Its own tests check the ini environment and that an unknown optional key yields null.
 */
package com.elmerel.cd.configurator;

import com.elmerel.configurator.BaseConfigurator;
import com.elmerel.configurator.BaseTestConfigurator;

import junit.framework.Test;
import junit.framework.TestSuite;

public class SharedCdConfiguratorTest extends BaseTestConfigurator
  {
  public SharedCdConfiguratorTest(String testCaseName)
    {
    super(testCaseName);
    }

  public static Test suite()
    {
    return new TestSuite(SharedCdConfiguratorTest.class);
    }

  public void setUp() throws Exception
    {
    super.setUp();
    }

  public void tearDown() throws Exception
    {
    super.tearDown();
    }

  protected BaseConfigurator getBaseConfigurator()
    {
    return new CdConfigurator();
    }

  public void testIni()
    {
    String fileName = "britannica.ini";
    checkEnvironment(fileName);
    }

  public void testOptionalStringNoException() throws Exception
    {
    // This sets a JVM-wide system property, so it stays set for tests that run later in the same
    // JVM.
    System.setProperty("com.elmerel.configurator.configuratorPropFile", "britannica.ini");
    CdConfigurator config = new CdConfigurator();
    // An optional string that is missing must come back as null rather than throw.
    String prop = config.getOptionalString("someAbsurdProperty");
    assertTrue("property should be null", prop == null);
    }
  }
