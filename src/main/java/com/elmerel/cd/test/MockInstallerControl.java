package com.elmerel.cd.test;

import com.zerog.ia.api.pub.InstallerControl;

/**
 * Mock InstallerControl class for testing.
 */
public class MockInstallerControl implements InstallerControl
{
    /**
     * Abort requests are ignored, so the test keeps running afterward.
     */
    public void abortInstallation(int nReturnCode)
    {
    }
}
