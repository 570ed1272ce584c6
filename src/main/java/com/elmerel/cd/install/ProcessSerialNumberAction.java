package com.elmerel.cd.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Uses the same letter-to-country mapping as UpdateCountryAction, so keep the two in step.
 */
public class ProcessSerialNumberAction extends CustomCodeAction
{
    /**
     * Sets the user's country from the first letter of the serial number.
     */
    public void install(InstallerProxy ip)
    {
        ip.substitute("$USER_MAGIC_FOLDER_1$");
        // get the serial number
        String strSID = ip.substitute("$USER_INPUT_SID_1$");
        // A serial that is not exactly 16 characters falls back to US. So does an unlisted first
        // letter, for example C.
        if(strSID.length() != 16)
        {
            ip.setVariable(InstallerVariables.USER_COUNTRY, "US");
            return;
        }
        // match the first letter in upper or lower case
        if(strSID.startsWith("A") || strSID.startsWith("a"))
            ip.setVariable(InstallerVariables.USER_COUNTRY, "AUSTRALIA");
        else if(strSID.startsWith("D") || strSID.startsWith("d"))
            ip.setVariable(InstallerVariables.USER_COUNTRY, "INDIA");
        else if(strSID.startsWith("B") || strSID.startsWith("b"))
            ip.setVariable(InstallerVariables.USER_COUNTRY, "UK");
        else if(strSID.startsWith("E") || strSID.startsWith("e"))
            ip.setVariable(InstallerVariables.USER_COUNTRY, "KOREA");
        else if(strSID.startsWith("F") || strSID.startsWith("f"))
            ip.setVariable(InstallerVariables.USER_COUNTRY, "JAPAN");
        else
            ip.setVariable(InstallerVariables.USER_COUNTRY, "US");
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
        return "Processing Serial Number";
    }

    /**
     * Text displayed to the user while uninstall() is running.
     */
    public String getUninstallStatusMessage()
    {
        return "";
    }
}
