/*
 * Stand-in for InstallAnywhere's custom-code API (com.zerog.ia.api.pub): what an uninstall action sees of the uninstaller.
 */
package com.zerog.ia.api.pub;

/**
 * Handed to CustomCodeAction.uninstall. The uninstall actions of this project use none of it.
 */
public class UninstallerProxy {
    private final ResourceAccess _resources;
    private final I18NAccess _texts;
    private final UninstallerAccess _uninstaller;

    public UninstallerProxy(ResourceAccess resources, I18NAccess texts, UninstallerAccess uninstaller) {
        _resources = resources;
        _texts = texts;
        _uninstaller = uninstaller;
    }
}
