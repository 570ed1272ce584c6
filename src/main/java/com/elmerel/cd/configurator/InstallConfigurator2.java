/*
 * A standalone program that copies the install keys into the java.util.prefs system node for this
 * package. main creates the defaults and exports them as XML to systemNode.xml, then changes the
 * country and flushes. Each step prints the country value so the change can be seen.
 */
package com.elmerel.cd.configurator;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class InstallConfigurator2 {
	
	public static final String USER_COUNTRY_PROP = "user.country";
	public static final String USER_SERIAL_NUMBER_PROP = "user.serial.number";
	public static final String INSTALLED_UPDATE_IDS_PROP = "com.elmerel.cd.installedUpdateIds";
    public static final String HAS_ATTEMPTED_REGISTRATION = "com.elmerel.cd.hasAttemptedRegistration";
    public static final String CLICKED_REGISTRATION_BUTTON = "com.elmerel.cd.clickedRegistrationButton";
	public static final String PATCH_LEVEL_PROP = "com.elmerel.cd.patchLevel";
	public static final String CONTENT_UPDATE_LEVEL_PROP = "com.elmerel.cd.contentUpdateLevel";
	
	public static void main(String args[]) {
		InstallConfigurator2 iconfig = new InstallConfigurator2();
		iconfig.createInstallConfiguration();
		iconfig.changeInstallConfiguration();
	}

	public void createInstallConfiguration() {
		// systemNodeForPackage picks the node from the package name, so any class in this package
		// shares it, and it is system-wide rather than per-user.
		Preferences prefs = Preferences.systemNodeForPackage(this.getClass());
		prefs.putBoolean(CLICKED_REGISTRATION_BUTTON, false);
		prefs.putInt(CONTENT_UPDATE_LEVEL_PROP, 0);
		prefs.putBoolean(HAS_ATTEMPTED_REGISTRATION, false);
		prefs.putInt(PATCH_LEVEL_PROP, 0);
		prefs.put(USER_COUNTRY_PROP, "US");
		prefs.put(USER_SERIAL_NUMBER_PROP, "");
		
		// The relative name places the file in the current working directory. try-with-resources
		// closes it even when exportNode fails. Errors are only printed, and the method carries
		// on.
		try (OutputStream os = new BufferedOutputStream(new FileOutputStream("systemNode.xml"))) {
			prefs.exportNode(os);
		}
		catch(IOException ioEx) {
			ioEx.printStackTrace();
		}
		catch(BackingStoreException bsEx) {
			bsEx.printStackTrace();
		}			
		// "UNKNOWN" is returned only if the key is absent, so after the put above this prints US.
		System.out.println("System property " + USER_COUNTRY_PROP+"=" + prefs.get(USER_COUNTRY_PROP, "UNKNOWN"));
	}
	
	public void changeInstallConfiguration() {
		Preferences prefs = Preferences.systemNodeForPackage(this.getClass());
		prefs.put(USER_COUNTRY_PROP, "NEPAL");
		System.out.println("After changing, System property " + USER_COUNTRY_PROP+"=" + prefs.get(USER_COUNTRY_PROP, "UNKNOWN"));
		try {
			// get reads the node's current value, so both printouts show NEPAL. flush only pushes
			// the change to the backing store.
			prefs.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
		System.out.println("After flushing, System property " + USER_COUNTRY_PROP+"=" + prefs.get(USER_COUNTRY_PROP, "UNKNOWN"));
	}
	
	public void restoreDefaultConfiguration() {
		
	}
}
