/*
 * Wraps a serial number and reads indicator letters from it: a serial is valid when it has exactly
 * 16 characters, the country letter is at index 0 and the brand letter at index 8, both
 * upper-cased.
 */
package com.elmerel.cd.install;

public class SID
{
    //========================================================================
    // Instance Variables

    private String _serial;

    //========================================================================
    // Constructor

    public SID(String serial)
    { _serial = serial; }

    //========================================================================
    // Utilities

    public boolean isValid()
    { return (_serial.length() == 16); }

    public String getCountryIndicator()
    { return _serial.substring(0, 1).toUpperCase(); }

    public String getBrandIndicator()
    { return _serial.substring(8, 9).toUpperCase(); }
}
