package com.elmerel.cd.install;

import com.elmerel.cd.util.SystemVideoUtil;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Validates that the current screen resolution is equal to or higher
 * than the minimum required resolution.
 * See {@link com.elmerel.cd.util.SystemVideoUtil}.
 *
 */
public class ValidateResolutionAction extends CustomCodeAction {
    /**
     * Always sets $HAS_VALID_RESOLUTION$ to the text "true" or "false", so later conditions never
     * see it unset.
     */
    public void install(InstallerProxy ip) {
        if (SystemVideoUtil.hasValidResolution()) {
            ip.setVariable("$HAS_VALID_RESOLUTION$", "true");
        } else {
            ip.setVariable("$HAS_VALID_RESOLUTION$", "false");
        }
    }

    public void uninstall(UninstallerProxy up) {}

    public String getInstallStatusMessage() {
        return "Retrieving display setting info...";
    }

    public String getUninstallStatusMessage() {
        return "";
    }
}
