/*
 * Checks that the abort action hands -1 to the installer control: a mock control stores the code
 * it receives in a field, and the test compares that field after install returns.
 */
package com.elmerel.cd.install;

import com.elmerel.cd.test.AbstractTestCustomCodeAction;
import com.elmerel.cd.test.MockInstallerControl;
import com.zerog.ia.api.pub.CustomCodeAction;

/**
 * Abort: the action stops the installation with exit code -1.
 */
public class AbortInstallActionTest extends AbstractTestCustomCodeAction {
    private int _code;

    public AbortInstallActionTest(String name) {
        super(name);
    }

    protected CustomCodeAction createAction() {
        return new AbortInstallAction();
    }

    public void testAbortsWithMinusOne() throws Exception {
        // Starting at 0 means the check passes only if the mock is actually called with -1.
        _code = 0;
        getAction().install(InstallerTestSupport.proxy(new MockInstallerControl() {
            public void abortInstallation(int code) {
                _code = code;
            }
        }));
        assertEquals(-1, _code);
    }
}
