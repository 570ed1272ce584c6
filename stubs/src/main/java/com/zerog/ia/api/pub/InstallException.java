/*
 * Stand-in for InstallAnywhere's custom-code API (com.zerog.ia.api.pub): an installer action's failure.
 */
package com.zerog.ia.api.pub;

/**
 * Thrown by an action that failed; the host stops the installation.
 */
public class InstallException extends Exception {
    public InstallException() {
    }

    public InstallException(String message) {
        super(message);
    }
}
