/*
 * Installer action whose install step fills $USER_COUNTRY$ from the $USER_INPUT_SID_1$ value and
 * whose uninstall step does nothing.
 */
package com.elmerel.cd.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Sets the user country from the first letter of a 16-character serial number.
 */
public class SampleAction extends CustomCodeAction {
  
  public SampleAction() {
    super();
  }
  public void install(InstallerProxy ip) {
    // The substituted folder value is discarded; only the serial read below affects the result.
    ip.substitute("$USER_MAGIC_FOLDER_1$");
    String strSID = ip.substitute("$USER_INPUT_SID_1$");

    // Any length other than 16 gives US without checking the letter, so a 15-character serial
    // starting with A still gives US.
    if( strSID.length() != 16 )
    	ip.setVariable("$USER_COUNTRY$","US");
    else{
    	// Only the first character is tested, in both cases. Letters other than A, B, D, E and F,
    	// including C, fall through to US.
    	if(strSID.startsWith("A") || strSID.startsWith("a"))
    		ip.setVariable("$USER_COUNTRY$","AUSTRALIA");
		else if(strSID.startsWith("D") || strSID.startsWith("d"))
    		ip.setVariable("$USER_COUNTRY$","INDIA");
		else if(strSID.startsWith("B") || strSID.startsWith("b"))
    		ip.setVariable("$USER_COUNTRY$","UK");
		else if(strSID.startsWith("E") || strSID.startsWith("e"))
    		ip.setVariable("$USER_COUNTRY$","KOREA");
		else if(strSID.startsWith("F") || strSID.startsWith("f"))
    		ip.setVariable("$USER_COUNTRY$","JAPAN");
		else
    		ip.setVariable("$USER_COUNTRY$","US");
    }

  }
  public void uninstall(UninstallerProxy up) {
  }
  public String getInstallStatusMessage() {
    return "Processing Serial Number";
  }
  public String getUninstallStatusMessage() {
    return "";
  }
}
