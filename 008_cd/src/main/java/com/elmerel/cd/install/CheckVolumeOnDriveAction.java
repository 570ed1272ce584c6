/*
 * Waits until the disc named by $VOLUME_NAME$ is in the drive. It sets $VOLUME_FOUND$ to "true"
 * when the disc is found, or to "false" when the user cancels. On Windows it loads the BcdUtil
 * native library and compares CdDetect's label for $INSTALLER_DRIVE$ with the name. On Mac OS X,
 * CdDetect checks the name itself. After each failed check, a Retry/Cancel dialog holds the loop
 * until the user answers.
 */
package com.elmerel.cd.install;

import com.elmerel.cd.util.CdDetect;
import com.elmerel.cd.util.MessageDialog;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

public class CheckVolumeOnDriveAction extends CustomCodeAction {

	private static final String INSTALL_MESSAGE = "Checking for Volume in Drive";
	private static final String UNINSTALL_MESSAGE = "";

	private static final String ERR_MSG = "No volume name specified";
	private static final String VOLUME_NAME = "$VOLUME_NAME$";
	private static final String DISK_NAME = "$DISK_NAME$";
	private static final String INSTALLER_DRIVE = "$INSTALLER_DRIVE$";

	/**
	 * Set on the first install call, so later calls on the same instance return at once without
	 * checking the drive again.
	 */
	private boolean isLoaded = false;
	
		   

	public void install(InstallerProxy ip) throws InstallException {
		if (isLoaded) return;
			isLoaded = true;
	    // Short pause before checking the drive
		
		try {Thread.sleep(3500);}catch(Exception e){}

		String volume = ip.substitute(VOLUME_NAME);
		String disk = ip.substitute(DISK_NAME);
		String drive = ip.substitute(INSTALLER_DRIVE);
		
		boolean _found = false;

		String result;
		
		// without a volume name only an error is reported
		if ( volume.equals("") ) {
		    error(volume);
		} else {
		    try {
		    	
			if (System.getProperty("os.name").startsWith("Win")) {
			    // Loaded once before the loop rather than on every retry.
			    System.loadLibrary("BcdUtil");
			}
			
			
			while (!_found) {
			    String currentVolume = "";
			   
			    
			    if (System.getProperty("os.name").startsWith("Mac OS X") && CdDetect.correctCDDriveOnMacOsX(volume)) {
				// good we found the cd with the volume we are looking for.
					
					ip.setVariable("$VOLUME_FOUND$","true");
				    _found = true;
				    return;
				}
				if (System.getProperty("os.name").startsWith("Win")) {
				    currentVolume = CdDetect.requestDiscVolumeOnWinOs(drive);
				    // The match ignores case, so a label "MYDISC" matches the volume name
				    // "mydisc".
				    if(currentVolume.equalsIgnoreCase(volume)){
				    	ip.setVariable("$VOLUME_FOUND$","true");
					    _found = true;
					    return;
					}
				}
								
				result = MessageDialog.showAndWait("Warning","Current disk in drive is"+currentVolume+". Insert " + disk + " " + volume+ " and retry. If you hit cancel, installation will quit.","Retry,Cancel");
				// Any answer other than Cancel, Retry included, starts the check again.
				if (result.equalsIgnoreCase("cancel")) {
					ip.setVariable("$VOLUME_FOUND$","false");
					return;
				}
			}
		    }catch (Exception e) {
			// Any exception from detection or the dialog ends the action with a nonfatal error
			// that carries the volume name, and this path leaves $VOLUME_FOUND$ unset.
			throw new NonfatalInstallException(volume);
		    }
		}
	    }

	public void uninstall(UninstallerProxy up) throws InstallException {
	}

	public String getInstallStatusMessage() {
		return INSTALL_MESSAGE;
	}

	public String getUninstallStatusMessage() {
		return UNINSTALL_MESSAGE;
	}

	private void error(String volume) {
		System.err.println(ERR_MSG);
		System.err.println("Volume: "+volume);
	}

}
