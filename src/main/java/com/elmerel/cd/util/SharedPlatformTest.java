/*
 * Checks Platform's flags for consistency on whatever machine runs the tests: some OS family is
 * reported, and the Mac OS X flags appear only together with the broader Mac flags.
 */
package com.elmerel.cd.util;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Some tests for Platform 
 * 
 */
public class SharedPlatformTest extends TestCase {

    public SharedPlatformTest(String testName) {
        super(testName);
    }

    public static Test suite() {
        return new TestSuite(SharedPlatformTest.class);
    }

    public void testPlatform() throws Exception {
        // This holds on any machine, because Platform sets isLinux exactly when neither the Mac
        // nor the Windows flag is set.
        assertTrue(
            Platform.instance().isMacOS() ||
            Platform.instance().isWindows() ||
            Platform.instance().isLinux());
    }

    public void testWhenNotMacOS() throws Exception {
        if (!Platform.instance().isMacOS()) {
            assertTrue(!Platform.instance().isMacOSX());
            assertTrue(!Platform.instance().isMacOSX10_0());
        }
    }

    public void testWhenNotMacOSX() throws Exception {
        if (!Platform.instance().isMacOSX()) {
            assertTrue(!Platform.instance().isMacOSX10_0());
        }
    }

}
