package com.elmerel.cd.install;

import com.elmerel.cd.util.SystemVideoUtil;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Stores the outcome as the string variable $HAS_VALID_RESOLUTION$ for later installer steps to
 * read.
 */
public class ValidateResolutionAction extends CustomCodeAction
{
    /**
     * Records whether the display resolution is valid.
     */
    public void install(InstallerProxy ip)
    {
        if (SystemVideoUtil.hasValidResolution())
            ip.setVariable("$HAS_VALID_RESOLUTION$", "true");
        else
            ip.setVariable("$HAS_VALID_RESOLUTION$", "false");
    }

    /**
     * Nothing to undo on uninstallation.
     */
    public void uninstall(UninstallerProxy up)
    {
    }

    /**
     * Text displayed to the user while install() is running.
     */
    public String getInstallStatusMessage()
    {
        return "Retrieving display setting info...";
    }

    /**
     * Text displayed to the user while uninstall() is running.
     */
    public String getUninstallStatusMessage()
    {
        return "";
    }
}
