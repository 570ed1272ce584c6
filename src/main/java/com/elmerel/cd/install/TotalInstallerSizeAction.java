package com.elmerel.cd.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Computes the total space needed for installation and stores it,
 * in MB, in the $TOTAL_SPACE$ variable.
 */
public class TotalInstallerSizeAction extends CustomCodeAction {
    public void install(InstallerProxy ip) {
        String additionalspace = ip.substitute(
            "$DEVELOPER_DISK_SPACE_ADDITIONAL$");
        // The additional space must parse as a long; empty or non-numeric text throws
        // NumberFormatException.
        String totalspace = evaluateTotalSpaceRequired(additionalspace);
        ip.setVariable("$TOTAL_SPACE$", totalspace);
    }

    public void uninstall(UninstallerProxy up) {}

    public String getInstallStatusMessage() {
        return "Evaluating Installer Size";
    }

    public String getUninstallStatusMessage() {
        return "";
    }
    
    
    private String evaluateTotalSpaceRequired(String additional) {
        // Add the fixed installer overhead in bytes, then convert to MB
        long total = Long.parseLong(additional);
        total += 23404544;
        total += 2514156;
        // Integer division rounds down: with no additional space, 25918700 bytes gives 24 MB, not
        // 25.
        total /= 1048576;
        return String.valueOf(total) + " MB";
    }
}
