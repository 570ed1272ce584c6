/*
 * Stand-in for InstallAnywhere's custom-code API (com.zerog.ia.api.pub): what an install action sees of the installer.
 */
package com.zerog.ia.api.pub;

/**
 * Handed to CustomCodeAction.install: the installer's variables and control.
 */
public class InstallerProxy {
    private final ResourceAccess _resources;
    private final VariableAccess _variables;
    private final I18NAccess _texts;
    private final InstallerAccess _installer;
    private final InstallerControl _control;

    public InstallerProxy(ResourceAccess resources, VariableAccess variables, I18NAccess texts,
                          InstallerAccess installer, InstallerControl control) {
        _resources = resources;
        _variables = variables;
        _texts = texts;
        _installer = installer;
        _control = control;
    }

    /** The text with each $NAME$ replaced by the variable's value. */
    public String substitute(String text) {
        return _variables.substitute(text);
    }

    /** Sets the installer variable of exactly this name, $ signs and all. */
    public Object setVariable(String name, Object value) {
        return _variables.setVariable(name, value);
    }

    /** Stops the installation with the given exit code. */
    public void abortInstallation(int exitCode) {
        _control.abortInstallation(exitCode);
    }
}
