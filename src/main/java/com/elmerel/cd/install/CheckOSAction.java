/*
 * Sets $USER_OS$ to "MAC" or "WIN" according to how the JVM's os.name property starts, for later
 * actions that build platform-specific paths. Any other system leaves the variable unchanged.
 */
package com.elmerel.cd.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class CheckOSAction extends CustomCodeAction implements InstallerVariables {

	public void install(InstallerProxy ip) {
		if (System.getProperty("os.name").startsWith("Mac")){
			ip.setVariable("$USER_OS$", "MAC");
		} else if (System.getProperty("os.name").startsWith("Win")){
			ip.setVariable("$USER_OS$", "WIN");
		}
	}

	public void uninstall(UninstallerProxy up) {
	}

	public String getInstallStatusMessage() {
		return "Checking Operating System...";
	}

	public String getUninstallStatusMessage() {
		return "";
	}

}
