/*
 * Compares the action's $HAS_VALID_RESOLUTION$ with the same rule worked out from the default
 * toolkit's screen size, so the test passes on any display.
 */
package com.elmerel.cd.install;

import com.elmerel.cd.test.AbstractTestCustomCodeAction;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;

import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Resolution: $HAS_VALID_RESOLUTION$ tells whether the screen is at least 1024x768. Needs a
 * display: run under Xvfb.
 */
public class ValidateResolutionActionTest extends AbstractTestCustomCodeAction {
    public ValidateResolutionActionTest(String name) {
        super(name);
    }

    protected CustomCodeAction createAction() {
        return new ValidateResolutionAction();
    }

    protected String getExpectedInstallMessage() {
        return "Retrieving display setting info...";
    }

    protected void validateInstall(InstallerProxy installer) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Both sides must reach their limits, so 1280x720 gives false because 720 is under 768.
        // The variable holds the boolean as the text true or false.
        boolean large = screen.width >= 1024 && screen.height >= 768;
        assertEquals(String.valueOf(large), installer.substitute("$HAS_VALID_RESOLUTION$"));
    }
}
