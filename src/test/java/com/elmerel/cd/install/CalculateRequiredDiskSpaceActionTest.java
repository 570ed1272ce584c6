package com.elmerel.cd.install;

import com.elmerel.cd.test.AbstractTestCustomCodeAction;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;

/**
 * Disk space from the byte counts the installer gives: only the parts not chosen come off the
 * additional space, lists of sizes are summed, and the display sizes are whole MB with grouping.
 */
public class CalculateRequiredDiskSpaceActionTest extends AbstractTestCustomCodeAction {
    public CalculateRequiredDiskSpaceActionTest(String name) {
        super(name);
    }

    protected CustomCodeAction createAction() {
        return new CalculateRequiredDiskSpaceAction();
    }

    protected String getExpectedInstallMessage() {
        return "Calculating Installation Size";
    }

    protected void setupInstaller(InstallerProxy installer) {
        installer.setVariable("$CHOSEN_INSTALL_BUNDLE_LIST$", "Application,Multimed");
        installer.setVariable("$ACTUAL_BYTES$", "2147483648");
        installer.setVariable("$REPORTED_BYTES$", "104857600");
        installer.setVariable("$IMAGE_BYTES$", "104857600, 104857600");
        installer.setVariable("$MEDIA_BYTES$", "157286400");
    }

    protected void validateInstall(InstallerProxy installer) {
        // 2048 MB - 100 MB estimated - 200 MB images not chosen = 1748 MB
        assertEquals("1832910848", installer.substitute("$DEVELOPER_DISK_SPACE_ADDITIONAL$"));
        assertEquals("1,698 MB", installer.substitute("$APP_DISPLAY_SIZE$"));
        assertEquals("200 MB", installer.substitute("$IMAGES_DISPLAY_SIZE$"));
        assertEquals("150 MB", installer.substitute("$MEDIA_DISPLAY_SIZE$"));
    }
}
