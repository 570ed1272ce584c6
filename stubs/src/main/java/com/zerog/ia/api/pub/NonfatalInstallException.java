/*
 * Stand-in for InstallAnywhere's custom-code API (com.zerog.ia.api.pub): a failure the installation goes on after.
 */
package com.zerog.ia.api.pub;

/**
 * Thrown by an action whose failure the host reports and then goes on.
 */
public class NonfatalInstallException extends InstallException {
    public NonfatalInstallException(String message) {
        super(message);
    }
}
