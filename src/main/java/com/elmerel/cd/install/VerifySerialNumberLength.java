/*
 * Sets $VALID_SERIAL_NUMBER$ to "true" only when the serial number in $USER_INPUT_SID_1$ is
 * exactly 16 characters long, and to "false" otherwise.
 */
package com.elmerel.cd.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class VerifySerialNumberLength extends CustomCodeAction
{
    public void install(InstallerProxy ip)
    {
        String strSID = ip.substitute("$USER_INPUT_SID_1$");
        // Only the length is checked, so 15 or 17 characters fail while any 16 characters pass.
        if (strSID.length() != 16)
        {
            ip.setVariable("$VALID_SERIAL_NUMBER$", "false");
            return;
        }
        ip.setVariable("$VALID_SERIAL_NUMBER$", "true");
    }
    
    public void uninstall(UninstallerProxy up)
    {}
    
    public String getInstallStatusMessage()
    {
        return "Processing Serial Number";
    }
    
    public String getUninstallStatusMessage()
    {
        return "";
    }
}
