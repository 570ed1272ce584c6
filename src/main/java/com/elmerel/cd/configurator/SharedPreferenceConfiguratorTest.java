/*
 * Runs the shared BaseTestConfigurator checks against a PreferenceConfigurator read from the
 * "conf" directory.
 */
package com.elmerel.cd.configurator;

import com.elmerel.configurator.BaseConfigurator;
import com.elmerel.configurator.BaseTestConfigurator;

import java.io.File;

import junit.framework.Test;
import junit.framework.TestSuite;

public class SharedPreferenceConfiguratorTest extends BaseTestConfigurator
  {
  public SharedPreferenceConfiguratorTest(String testCaseName)
    {
    super(testCaseName);
    }

  public static Test suite()
  {
    return new TestSuite(SharedPreferenceConfiguratorTest.class);
  }

  public void setUp() throws Exception
  {
    super.setUp();
  }

  protected BaseConfigurator getBaseConfigurator()
  {
    // The File constructor uses a loader with no prefix, so this reads different files than the
    // "shared" configurator from getInstance.
    return new PreferenceConfigurator(new File("conf"));
  }

  public void tearDown() throws Exception
  {
    super.tearDown();
  }
}
