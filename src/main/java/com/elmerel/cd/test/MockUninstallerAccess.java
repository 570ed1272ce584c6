/*
 * Test double that provides no uninstall log and returns null from getLogInput.
 */
package com.elmerel.cd.test;

import com.zerog.ia.api.pub.UninstallerAccess;

import java.io.DataInput;

/**
 * Mocked UninstallerAccess class for testing.
 */
public class MockUninstallerAccess implements UninstallerAccess
{
    public DataInput getLogInput()
    {
        return null;
    }
}
