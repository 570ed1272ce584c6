/*
 * Stand-in for InstallAnywhere's custom-code API (com.zerog.ia.api.pub): control over the running installation.
 */
package com.zerog.ia.api.pub;

/**
 * Lets an action stop the installation.
 */
public interface InstallerControl {
    /** Stops the installation; the installer exits with the given code. */
    void abortInstallation(int exitCode);
}
