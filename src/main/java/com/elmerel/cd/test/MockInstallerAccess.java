/*
 * Test double that provides no log output and returns null from getLogOutput.
 */
package com.elmerel.cd.test;

import com.zerog.ia.api.pub.InstallerAccess;

import java.io.DataOutput;

/**
 * Mock InstallerAccess object for testing.
 */
public class MockInstallerAccess implements InstallerAccess
{
    public DataOutput getLogOutput()
    {
        return null;
    }
}
