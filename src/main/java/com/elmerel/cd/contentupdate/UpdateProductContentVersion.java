package com.elmerel.cd.contentupdate;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

/*
	Derives $NEW_VERSION$ from the installer variable $LAST_VERSION$.
*/

public class UpdateProductContentVersion extends CustomCodeAction 
{

    public void install(InstallerProxy ip) throws InstallException 
    {
	
	String lastVersion = ip.substitute("$LAST_VERSION$");

	try
	{
		// A value shorter than 10 characters makes substring throw; the catch below turns that
		// into a nonfatal error and $NEW_VERSION$ is not set.
		String newVersion = setNewVersion(lastVersion);
		ip.setVariable("$NEW_VERSION$", newVersion);
	}
	catch(Exception ioe) {
	    throw new NonfatalInstallException(ioe.getMessage());
	}       
}

    public void uninstall(UninstallerProxy up) 
    {
	
    }

 	
    public String getInstallStatusMessage() 
    {
	return "Updating Product Content Version";
    }

 	
    public String getUninstallStatusMessage() 
    {
	return "";
    }


    // Replaces characters 8-9 of the version with "01" and keeps the rest
    public String setNewVersion(String value)
    {
	// The version is year.goldMaster.contentUpdate.patch (CdConfigurator.getAppVersionNumber), so
	// "2007.01.00.000000003" becomes "2007.01.01.000000003".
	StringBuffer sb = new StringBuffer(20);
	sb.append(value.substring(0,8));
	sb.append("01");
	sb.append(value.substring(10));
	return sb.toString();
    }
}
