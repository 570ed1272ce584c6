/*
 * Sets $INSTALLED$ by whether britannica.ini exists in the premium folder of $USER_INSTALL_DIR$.
 * The value is "premium" if the file is there and empty text if it is not.
 */
package com.elmerel.cd.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class CheckInstallExists extends CustomCodeAction {

	public void install(InstallerProxy ip){
		String userInstallDir = ip.substitute("$USER_INSTALL_DIR$");
		checkInstalled(userInstallDir, ip);
	}

	public void uninstall(UninstallerProxy up){
	}

	public String getInstallStatusMessage(){
		return "";
	}

	public String getUninstallStatusMessage(){
		return "";
	}

	public void checkInstalled(String dir, InstallerProxy ip) {
	    String fileSep = System.getProperty("file.separator");
	    // On Windows, the directory "C:\App" gives the path "C:\App\premium\britannica.ini".
	    String strPath = dir + fileSep + "premium" + fileSep + "britannica.ini";
		File f = new File(strPath);
		              
		try{	
		  if (f.exists()) {
		      ip.setVariable("$INSTALLED$", "premium"); 	
		  }
		  else {
		      ip.setVariable("$INSTALLED$", "");
		  }
       } catch (SecurityException se) {
               // A SecurityException from the existence check sets "Error" instead.
               ip.setVariable("$INSTALLED$", "Error");
   	   }  
	}
}
