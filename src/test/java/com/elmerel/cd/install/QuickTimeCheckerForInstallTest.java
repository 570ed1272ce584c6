package com.elmerel.cd.install;

import com.elmerel.cd.test.AbstractTestCustomCodeAction;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;

/**
 * QuickTime check for install: where the native checker is missing (it exists only on Windows and
 * Mac OS X) the version is -1 and the installer is told to install QuickTime.
 */
public class QuickTimeCheckerForInstallTest extends AbstractTestCustomCodeAction {
    public QuickTimeCheckerForInstallTest(String name) {
        super(name);
    }

    protected CustomCodeAction createAction() {
        return new QuickTimeCheckerForInstall();
    }

    protected void validateInstall(InstallerProxy installer) {
        assertEquals("-1.0", installer.substitute("$QTVERSION$"));
        assertEquals("true", installer.substitute("$INSTALL_QUICKTIME$"));
    }
}
