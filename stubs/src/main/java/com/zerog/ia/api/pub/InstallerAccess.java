/*
 * Stand-in for InstallAnywhere's custom-code API (com.zerog.ia.api.pub): the installer's log.
 */
package com.zerog.ia.api.pub;

import java.io.DataOutput;

/**
 * Lets an install action write to the installer's log.
 */
public interface InstallerAccess {
    DataOutput getLogOutput();
}
