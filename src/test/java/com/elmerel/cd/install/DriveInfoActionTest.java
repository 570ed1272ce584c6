/*
 * Sets a Windows launch folder and expects the action to store only its drive part in
 * $INSTALLER_DRIVE$.
 */
package com.elmerel.cd.install;

import com.elmerel.cd.test.AbstractTestCustomCodeAction;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;

/**
 * Drive info: the drive the installer was started from.
 */
public class DriveInfoActionTest extends AbstractTestCustomCodeAction {
    public DriveInfoActionTest(String name) {
        super(name);
    }

    protected CustomCodeAction createAction() {
        return new DriveInfoAction();
    }

    protected String getExpectedInstallMessage() {
        return "Retrieving Drive info...";
    }

    protected void setupInstaller(InstallerProxy installer) {
        // The Java literal is D:\setup at run time; the expected D: is the part before the
        // backslash.
        installer.setVariable("$INSTALLER_LAUNCH_DIR$", "D:\\setup");
    }

    protected void validateInstall(InstallerProxy installer) {
        assertEquals("D:", installer.substitute("$INSTALLER_DRIVE$"));
    }
}
