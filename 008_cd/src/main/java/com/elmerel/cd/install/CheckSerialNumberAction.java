/*
 * Checks that the serial number in $USER_INPUT_SID_1$ is exactly 16 characters long and, if it is,
 * sets the edition variables. The product name and the serial's ninth character pick a property
 * map from ProductBrandType, and its values are copied into installer variables.
 */
package com.elmerel.cd.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.HashMap;

public class CheckSerialNumberAction extends CustomCodeAction {

	public void install(InstallerProxy ip) {
		String prodName = ip.substitute("$PRODNAME$");
		String strSID = ip.substitute("$USER_INPUT_SID_1$");
		// Only the length is checked. On failure VALID_SERIAL_NUMBER is "false" and no other
		// variable is set.
		if ((strSID.length() != 16)) {
			ip.setVariable("VALID_SERIAL_NUMBER", "false");
			return;
		} 
		else
			ip.setVariable("VALID_SERIAL_NUMBER", "true");
		
		// The ninth character of the serial number selects the brand type
		String pidString = strSID.substring(8,9);
		ip.setVariable("BRAND_TYPE_CHAR", pidString);
		HashMap propMap = ProductBrandType.getPropMapForProduct(prodName, pidString);
			// All five keys must map to a value, because calling toString on a missing one throws.
			ip.setVariable("PID", propMap.get("PID").toString());
			ip.setVariable("EDITION_TITLE",propMap.get("EDITION_TITLE").toString());
			ip.setVariable("EDITION_TITLE_MAC",propMap.get("EDITION_TITLE_MAC").toString());
			 
			ip.setVariable("APP_TITLE",propMap.get("APP_TITLE").toString());
			ip.setVariable("DESKTOP_TITLE", propMap.get("DESKTOP_TITLE").toString());

		ip.setVariable("PTYPECODE", pidString);
		
	}

	public void uninstall(UninstallerProxy up){
	}

	public String getInstallStatusMessage(){
		return "Processing Serial Number";
	}

	public String getUninstallStatusMessage(){
		return "";
	}
	
}
