/*
 * Builds a JUnit suite from one test that asserts true, so it passes without exercising any
 * categorizer code.
 */
package com.elmerel.cd.util;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Unit tests for class ContentCategorizer 
 */
public class SharedContentCategorizerTest extends TestCase
{

    public SharedContentCategorizerTest(String testName)
    {
        super(testName);
    }

    public static Test suite() 
    {
        return new TestSuite(SharedContentCategorizerTest.class);
    }

    public void testNothing() throws Exception
    {
        assertTrue(true);
    }
    
}
