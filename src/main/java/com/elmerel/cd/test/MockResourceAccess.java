package com.elmerel.cd.test;

import com.zerog.ia.api.pub.ResourceAccess;

/**
 * Mock ResourceAccess class for testing: the installer's packed resources, of which the actions
 * under test read none.
 */
public class MockResourceAccess implements ResourceAccess
{
}
