/*
 * Stand-in for InstallAnywhere's custom-code API (com.zerog.ia.api.pub): the base class of an installer action.
 */
package com.zerog.ia.api.pub;

/**
 * An action the installer host runs by class name: install when installing, uninstall when
 * removing. The status messages are shown while the action runs.
 */
public abstract class CustomCodeAction {
    public CustomCodeAction() {
    }

    public abstract void install(InstallerProxy ip) throws InstallException;

    public abstract void uninstall(UninstallerProxy up) throws InstallException;

    public abstract String getInstallStatusMessage();

    public abstract String getUninstallStatusMessage();
}
