/*
 * Builds a temporary install folder holding the ini file under premium, points $USER_INSTALL_DIR$
 * at it, and expects the action to report premium in $INSTALLED$. The folder is made in
 * setupInstaller and removed in tearDown.
 */
package com.elmerel.cd.install;

import com.elmerel.cd.test.AbstractTestCustomCodeAction;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;
import java.io.IOException;

/**
 * Install exists: an install folder holding premium/britannica.ini is an installed premium copy.
 */
public class CheckInstallExistsTest extends AbstractTestCustomCodeAction {
    private File _dir;

    public CheckInstallExistsTest(String name) {
        super(name);
    }

    protected CustomCodeAction createAction() {
        return new CheckInstallExists();
    }

    protected void tearDown() throws Exception {
        // delete returns at once on null, so cleanup is harmless if setup failed before the folder
        // existed.
        InstallerTestSupport.delete(_dir);
        super.tearDown();
    }

    protected void setupInstaller(InstallerProxy installer) {
        try {
            _dir = InstallerTestSupport.tempDir();
            // write makes the premium subfolder first, so the file sits at the relative path the
            // action is expected to find.
            InstallerTestSupport.write(new File(_dir, "premium/britannica.ini"), "AppVersionNumber=2007.01.00.000000000\n");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        installer.setVariable("$USER_INSTALL_DIR$", _dir.getPath());
    }

    protected void validateInstall(InstallerProxy installer) {
        assertEquals("premium", installer.substitute("$INSTALLED$"));
    }
}
