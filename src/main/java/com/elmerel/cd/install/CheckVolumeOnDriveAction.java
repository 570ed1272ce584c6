/*
 * Confirms that the expected disc volume is in the installer's drive, and prompts the user until
 * it is or they cancel. install waits for the drive, then reads the volume, disc and drive
 * variables. In its loop, on Mac OS X it asks CdDetect whether the volume is present; on Windows
 * it loads the BcdUtil library and compares the drive's volume label with the expected name,
 * ignoring case. Each miss shows a Retry/Cancel dialog through MessageDialog, and $VOLUME_FOUND$
 * becomes "true" on a match or "false" on cancel. An empty volume name only writes an error to the
 * log.
 */
package com.elmerel.cd.install;

import com.elmerel.cd.util.CdDetect;
import com.elmerel.cd.util.MessageDialog;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

public class CheckVolumeOnDriveAction extends CustomCodeAction implements
		InstallerVariables
{
	private static final String INSTALL_MESSAGE = "Checking for Volume in Drive";
	private static final String UNINSTALL_MESSAGE = "";
	private static final String ERR_MSG = "No volume name specified";

	private boolean isLoaded = false;

	public void install(InstallerProxy ip) throws InstallException
	{
		// isLoaded keeps the check below from running more than once
		if (isLoaded)
			return;

		isLoaded = true;

		/*
		 * Allow some time for the drive to load the CD
		 */
		try
		{
			Thread.sleep(3500);
		}
		catch (Exception ignore)
		{
		}

		String volume = ip.substitute("$VOLUME_NAME$");
		String disk = ip.substitute("$DISC_NAME$");
		String drive = ip.substitute("$INSTALLER_DRIVE_ROOT$");
		// Keeps the drive letter and its colon, so "D:\" becomes "D:".
		drive = drive.substring(0, drive.indexOf(":") + 1);

		// if true, the volume is found and the user has the correct disc in the
		// drive
		boolean _found = false;

		System.out.println("************ Disc Check ***************");
		System.out.println("Volume Name: " + volume);
		System.out.println("Disk Name: " + disk);
		System.out.println("Drive: " + drive);
		System.out.println("***************************************");

		if (!volume.equals(""))
		{

			try
			{
				// The library is loaded once, before the loop runs any Windows volume lookup.
				if (System.getProperty("os.name").startsWith("Win"))
					System.loadLibrary("BcdUtil");
				do
				{
					if (_found)
					{
						return;
					}
					String _retVal = "";
					// This check runs only when os.name starts with "Mac OS X"; other systems go
					// on to the Windows branch or straight to the prompt.
					if (System.getProperty("os.name").startsWith("Mac OS X")
							&& CdDetect.correctCDDriveOnMacOsX(volume))
					{
						ip.setVariable("$VOLUME_FOUND$", "true");
						_found = true;
						break;
					}
					if (System.getProperty("os.name").startsWith("Win"))
					{
						_retVal = CdDetect.requestDiscVolumeOnWinOs(drive); // e.g.
																			// D:
						if (_retVal.equalsIgnoreCase(volume))
						{
							ip.setVariable("$VOLUME_FOUND$", "true");
							_found = true;
							break;
						}
					}
					// _retVal is set only on Windows, so on other systems the message always reads
					// "No disc found in drive".
					String message = "Current disc in drive is " + _retVal;
					if (_retVal == null || _retVal.trim().equals(""))
					{
						message = "No disc found in drive";
					}
					String result = MessageDialog.showAndWait("Warning",
							message + ".\n" + "Please ensure that " + disk
									+ " (" + volume + ") "
									+ "is inserted and click retry\n" +

									"(it may take a few moments for the disc to be recognized).\n"
									+ "If you hit cancel, installation will quit.",
							"Retry,Cancel");

					// Any answer other than "cancel", compared ignoring case, goes round the loop
					// again.
					if (result.equalsIgnoreCase("cancel"))
					{
						ip.setVariable("$VOLUME_FOUND$", "false");
						break;
					}

				} while (true);

			}
			catch (Exception e)
			{
				// Any Exception from the checks or the dialog becomes a NonfatalInstallException
				// whose message is just the volume name; the original exception is not passed on.
				throw new NonfatalInstallException(volume);
			}
		}
		else
		{
			// No dialog is shown and $VOLUME_FOUND$ is not set in this case.
			error(volume);
		}
	}

	public void uninstall(UninstallerProxy up) throws InstallException
	{
	}

	public String getInstallStatusMessage()
	{
		return INSTALL_MESSAGE;
	}

	public String getUninstallStatusMessage()
	{
		return UNINSTALL_MESSAGE;
	}

	private void error(String volume)
	{
		System.err.println(ERR_MSG);
		System.err.println("Volume: " + volume);
	}

	/**
	 * Shows the retry dialog with fixed sample text, without needing an installer proxy.
	 */
	public static void main(String[] args)
	{
		MessageDialog
				.showAndWait("Warning", "Hello!.\n"
						+ "Please ensure that DIsk (Volume) is inserted and click retry\n"
						+ "(it may take a few moments for the disc to be recognized).\n"
						+ "If you hit cancel, installation will quit.",
						"Retry,Cancel");
	}
}
