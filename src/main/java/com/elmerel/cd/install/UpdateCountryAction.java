package com.elmerel.cd.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Uses the same mapping as ProcessSerialNumberAction, but reads the serial through the shared
 * constant.
 */
public class UpdateCountryAction extends CustomCodeAction
{
    /**
     * Sets the user's country from the first letter of the serial number.
     */
    public void install(InstallerProxy ip)
    {
        // get the serial number
        String strSID = ip.substitute(InstallerVariables.USER_INPUT_SID_1);
        // A serial that is not exactly 16 characters, or whose first letter is not A, B, D, E or
        // F, yields US.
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
