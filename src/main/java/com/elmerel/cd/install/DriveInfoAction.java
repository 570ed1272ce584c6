/*
 * Stores the first two characters of $INSTALLER_LAUNCH_DIR$ in $INSTALLER_DRIVE$.
 */
package com.elmerel.cd.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class DriveInfoAction extends CustomCodeAction {


	public void install(InstallerProxy ip) {
		String installerLaunchDir = ip.substitute("$INSTALLER_LAUNCH_DIR$");
		// drive letter and colon
		String installerDrive = installerLaunchDir.substring(0,2);
		// "D:\setup" gives "D:". A launch directory shorter than two characters makes substring
		// throw.
		ip.setVariable("$INSTALLER_DRIVE$",installerDrive);
	}
	public void uninstall(UninstallerProxy up) {
	}
	public String getInstallStatusMessage() {
		return "Retrieving Drive info...";
	}
	public String getUninstallStatusMessage() {
		return "";
	}

}
