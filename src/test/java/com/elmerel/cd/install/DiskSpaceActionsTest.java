package com.elmerel.cd.install;

import com.elmerel.cd.test.AbstractTestCustomCodeAction;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;

/**
 * Disk space: the additional space from the product settings (test product TEST2007) for the
 * bundles chosen, then the total the installer shows.
 */
public class DiskSpaceActionsTest extends AbstractTestCustomCodeAction {
    public DiskSpaceActionsTest(String name) {
        super(name);
    }

    protected CustomCodeAction createAction() {
        return new AdditionalInstallerSizeAction();
    }

    protected String getExpectedInstallMessage() {
        return "Calculating Installation Size";
    }

    protected void setupInstaller(InstallerProxy installer) {
        installer.setVariable("$PRODUCT_CODE$", "TEST2007");
        installer.setVariable("$CHOSEN_INSTALL_BUNDLE_LIST$", "Application,Images");
    }

    protected void validateInstall(InstallerProxy installer) {
        // 1024 MB - 100 MB estimated - 150 MB media not chosen = 774 MB
        assertEquals("811597824", installer.substitute("$DEVELOPER_DISK_SPACE_ADDITIONAL$"));
        new TotalInstallerSizeAction().install(installer);
        assertEquals("798 MB", installer.substitute("$TOTAL_SPACE$"));
    }
}
