/*
 * Drives the OS check by overwriting the os.name and os.version system properties. setUp saves
 * them and tearDown puts them back, so later tests in the same JVM see the real values. The
 * base-class run sets a Windows name and expects WIN; testTigerOnMac runs the util-package action
 * directly on a fresh proxy.
 */
package com.elmerel.cd.install;

import com.elmerel.cd.test.AbstractTestCustomCodeAction;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;

/**
 * OS check: $USER_OS$ from the system's name (the test names the system), and the installer
 * copy's $IS_TIGER$ for Mac OS X 10.4.
 */
public class CheckOSActionTest extends AbstractTestCustomCodeAction {
    private String _osName;
    private String _osVersion;

    public CheckOSActionTest(String name) {
        super(name);
    }

    protected CustomCodeAction createAction() {
        return new CheckOSAction();
    }

    protected String getExpectedInstallMessage() {
        return "Checking Operating System...";
    }

    protected void setUp() throws Exception {
        super.setUp();
        _osName = System.getProperty("os.name");
        _osVersion = System.getProperty("os.version");
    }

    protected void tearDown() throws Exception {
        // System properties are JVM-wide; without this restore, later tests would still see the
        // names set here.
        System.setProperty("os.name", _osName);
        System.setProperty("os.version", _osVersion);
        super.tearDown();
    }

    protected void setupInstaller(InstallerProxy installer) {
        System.setProperty("os.name", "Windows XP");
    }

    protected void validateInstall(InstallerProxy installer) {
        assertEquals("WIN", installer.substitute("$USER_OS$"));
    }

    public void testTigerOnMac() {
        System.setProperty("os.name", "Mac OS X");
        // A 10.4.x version is the case the test expects to set $IS_TIGER$ to 1.
        System.setProperty("os.version", "10.4.11");
        InstallerProxy installer = InstallerTestSupport.proxy();
        new com.elmerel.cd.util.CheckOSAction().install(installer);
        assertEquals("MAC", installer.substitute("$USER_OS$"));
        assertEquals("1", installer.substitute("$IS_TIGER$"));
    }
}
