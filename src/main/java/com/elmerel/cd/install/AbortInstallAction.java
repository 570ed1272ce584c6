package com.elmerel.cd.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class AbortInstallAction extends CustomCodeAction {

    public void install(InstallerProxy ip) throws InstallException {
	// Running this action ends the installer at once with exit code -1; the empty methods below
	// leave nothing to undo.
	ip.abortInstallation(-1);
    }
    //Need an implementation of the abstract method
    public void uninstall(UninstallerProxy up) throws InstallException
    {
    }
    //Need an implementation of the abstract method
    public String getInstallStatusMessage()
    {
	return "";
    }
    //Need an implementation of the abstract method
    public String getUninstallStatusMessage()
    {
	return "";
    }
}
