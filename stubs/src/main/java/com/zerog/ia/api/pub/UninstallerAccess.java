/*
 * Stand-in for InstallAnywhere's custom-code API (com.zerog.ia.api.pub): the uninstaller's view of the install log.
 */
package com.zerog.ia.api.pub;

import java.io.DataInput;

/**
 * Lets an uninstall action read the log the installation wrote.
 */
public interface UninstallerAccess {
    DataInput getLogInput();
}
