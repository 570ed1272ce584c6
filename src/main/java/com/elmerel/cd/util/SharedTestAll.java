package com.elmerel.cd.util;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Run all tests that don't need UI/graphics etc.
 *
 * 
 */
public class SharedTestAll extends TestCase {

    public SharedTestAll(String testName) {
        super(testName);
    }

    /**
    * A method to run the test suite engine
    */
    public static void main(String[] args) {
        // TestRunner loads this class by name and calls its static suite().
        String[] testCaseName = {SharedTestAll.class.getName()};
        TestRunner.main(testCaseName);
    }

    /**
     * A method to define the test suite, list all tests
     */
    public static Test suite() {

        TestSuite suite = new TestSuite();

        /*
         * Add tests here
         */
        suite.addTest(SharedPlatformTest.suite());
        // Suites run in the order they are added. Only tests that need no display belong here.
        suite.addTest(SharedDocumentUtilTest.suite());
        suite.addTest(SharedContentCategorizerTest.suite());

        return suite;

    }
}
