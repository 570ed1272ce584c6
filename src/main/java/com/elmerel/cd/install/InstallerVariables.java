/*
 * Holds the names of installer variables as string constants, each wrapped in dollar signs; as
 * interface fields they are implicitly public, static and final. UpdateCountryAction reads
 * USER_INPUT_SID_1 and writes USER_COUNTRY through these names.
 */
package com.elmerel.cd.install;

public interface InstallerVariables
{
    String USER_INPUT_SID_1 = "$USER_INPUT_SID_1$";

    String VALID_SERIAL_NUMBER = "$VALID_SERIAL_NUMBER$";

    //========================================================================
    // Product Variables

    String PRODUCT_NAME = "$PRODUCT_NAME$";

    String PRODUCT_NAME_LONG = "$PRODUCT_NAME_LONG$";

    String PRODUCT_PID = "$PRODUCT_PID$";

    /**
     * This name and the others ending in an underscore lack the closing dollar sign, so each is
     * only the start of a variable name.
     */
    String PRODUCT_PID_ = "$PRODUCT_PID_";

    String PRODUCT_NAME_ = "$PRODUCT_NAME_";

    String PRODUCT_NAME_LONG_ = "$PRODUCT_NAME_LONG_";

    //========================================================================
    // Product Brand Variables

    String ALL_BRAND_INDICATORS = "$ALL_BRAND_INDICATORS$";

    String DEFAULT_BRAND_INDICATOR = "$DEFAULT_BRAND_INDICATOR$";

    String BRAND_INDICATOR = "$BRAND_INDICATOR$";

    //========================================================================
    // Product Localization Variables

    String ALL_COUNTRY_INDICATORS = "$ALL_COUNTRY_INDICATORS$";

    String DEFAULT_COUNTRY_INDICATOR = "$DEFAULT_COUNTRY_INDICATOR$";

    String COUNTRY_INDICATOR = "$COUNTRY_INDICATOR$";

    /**
     * UpdateCountryAction sets this to a country word, falling back to US when the serial is not
     * 16 characters long or its first letter is not one it checks.
     */
    String USER_COUNTRY = "$USER_COUNTRY$";

    String USER_COUNTRY_ = "$USER_COUNTRY_";

    //========================================================================
    // Disk Space Variables

    String DEVELOPER_DISK_SPACE_ADDITIONAL = "$DEVELOPER_DISK_SPACE_ADDITIONAL$";

    /**
     * The constant's name drops the CHOSEN_ prefix that its value carries.
     */
    String INSTALL_BUNDLE_LIST = "$CHOSEN_INSTALL_BUNDLE_LIST$";

    String REPORTED_BYTES = "$REPORTED_BYTES$";

    String ACTUAL_BYTES = "$ACTUAL_BYTES$";

    String IMAGE_BYTES = "$IMAGE_BYTES$";

    String MEDIA_BYTES = "$MEDIA_BYTES$";

    String APP_DISPLAY_SIZE = "$APP_DISPLAY_SIZE$";

    String IMAGES_DISPLAY_SIZE = "$IMAGES_DISPLAY_SIZE$";

    String MEDIA_DISPLAY_SIZE = "$MEDIA_DISPLAY_SIZE$";

    //========================================================================
    // Miscellaneous

    String VOLUME_NAME = "$VOLUME_NAME$";

    String DISC_NAME = "$DISC_NAME$";

    String INSTALLER_DRIVE_ROOT = "$INSTALLER_DRIVE_ROOT$";

    String VOLUME_TEST_FILE = "$VOLUME_TEST_FILE$";

    String VOLUME_FOUND = "$VOLUME_FOUND$";

    String USER_OS = "$USER_OS$";

}
