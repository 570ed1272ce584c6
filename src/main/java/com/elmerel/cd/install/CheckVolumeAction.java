/*
 * Waits for a specific disc by polling for a test file on it, and asks the user to retry or cancel
 * between attempts. install builds the test file's path from $USER_OS$, the volume name and the
 * installer's drive root. It then loops: sleep, check for the file, and on failure show a
 * Retry/Cancel dialog. $VOLUME_FOUND$ ends as "true" when the file appears, or "false" once the
 * user cancels.
 */
package com.elmerel.cd.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

public class CheckVolumeAction extends CustomCodeAction implements InstallerVariables {

	/**
	 * {0} is the disc name and {1} the drive text, which is empty except on Windows, where it
	 * reads like "in drive D: " with a trailing space.
	 */
	private static String _MESSAGE = "Please ensure that {0} is inserted {1}" +
			"and click Retry.\n(It may take a few moments for the disc to be recognized.)\n\n" +
			"If you click Cancel, installation will exit.\n";

	public void install(InstallerProxy ip) throws InstallException {

		String os = ip.substitute("$USER_OS$");
		String volume = ip.substitute("$VOLUME_NAME$");
		String disc = ip.substitute("$DISC_NAME$");
		String test = ip.substitute("$VOLUME_TEST_FILE$");
		
		String drive = ip.substitute("$INSTALLER_DRIVE_ROOT$");
		// Keeps only the text before the first colon, so "D:\" becomes "D".
		drive = drive.substring(0, drive.indexOf(":"));
		
		String driveMsg = "";

		if ("MAC".equals(os)) {
			test = "/Volumes/"+volume+"/"+test;
		} else if ("WIN".equals(os)) {
			test = drive + ":/"+test;
			driveMsg = "in drive "+drive+": ";
		} else {
			System.out.println("Unrecognized os: "+os);
		}

		System.out.println("Checking for " + test);
		boolean cancelled = false;
		// Each pass waits 3.5 seconds before checking, including the first; the loop ends only
		// when the file is found or the user cancels.
		while(!cancelled) {
			try {
				Thread.sleep(3500);
			} catch (Throwable ignore){}
			
			if (fileExists(test)) {
				ip.setVariable("$VOLUME_FOUND$", "true");
				return;
			}

			cancelled = checkForCancel(disc, driveMsg);
		}
		ip.setVariable("$VOLUME_FOUND$", "false");
	}

	private boolean fileExists(String test) {
		return new File(test).exists();
	}

	private boolean checkForCancel(String disc, String drive) {
		int result = JOptionPane.showOptionDialog(null, 
				getMessage(disc, drive),
				"Disc Not Found",
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.WARNING_MESSAGE,
				null, 
				new Object[]{"Retry","Cancel"}, 
				"Retry");

		System.out.println("Result was " + result);
		// Index 0 is Retry; Cancel (1) and closing the dialog (-1) both count as cancel.
		return result != 0;
	}

	private String getMessage(String disc, String drive) {
		return MessageFormat.format(_MESSAGE, new Object[]{disc,drive});
	}

	public void uninstall(UninstallerProxy up) throws InstallException {
	}

	public String getInstallStatusMessage() {
		return "Checking for Disc...";
	}

	public String getUninstallStatusMessage() {
		return "";
	}

}
