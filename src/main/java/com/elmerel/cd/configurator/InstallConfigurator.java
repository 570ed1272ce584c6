/*
 * Defines the property keys for installation settings, along with getters and setters for serial
 * number, version, registration flags, installed updates, marketing URL, patch level and content
 * update level. CdConfigurator implements it and uses these constants as keys into its property
 * store. The setters declare IOException because writing a property through the configurator can
 * throw it.
 */
package com.elmerel.cd.configurator;

import java.io.IOException;

/**
 * Access to several user installation configuration properties.
 */
public interface InstallConfigurator {

	public static final String USER_COUNTRY_PROP = "user.country";
	public static final String USER_SERIAL_NUMBER_PROP = "user.serial.number";
	public static final String INSTALLED_UPDATE_IDS_PROP = "com.elmerel.cd.installedUpdateIds";
    public static final String HAS_ATTEMPTED_REGISTRATION = "com.elmerel.cd.hasAttemptedRegistration";
    public static final String CLICKED_REGISTRATION_BUTTON = "com.elmerel.cd.clickedRegistrationButton";
	/**
	 * Patch and content update levels are stored as decimal strings and read back with
	 * Integer.parseInt.
	 */
	public static final String PATCH_LEVEL_PROP = "com.elmerel.cd.patchLevel";
	public static final String CONTENT_UPDATE_LEVEL_PROP = "com.elmerel.cd.contentUpdateLevel";
    
    public String getUserSerialNumber();    

    /**
     * Returns the format built by CdConfigurator, year.GG.CC.PPPPPPPPP, with zero-padded parts.
     */
    public String getAppVersionNumber();

    public String getHasAttemptedRegistration();
    public void setHasAttemptedRegistration() throws IOException;

    public String getClickedRegistrationButton( );
    public void setClickedRegistrationButton( ) throws IOException;

    public String getInstalledUpdates();
    public void setInstalledUpdates(String installedUpdates) throws IOException;
    
    public String getMarketingURL();
    
    public int getPatchLevel();
    public void setPatchLevel(int patchLevel) throws IOException;

    public int getContentUpdateLevel();
    public void setContentUpdateLevel(int contentUpdateLevel) throws IOException;
    
}
