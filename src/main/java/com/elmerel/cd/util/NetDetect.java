package com.elmerel.cd.util;

/**
 * No connectivity check is made; isConnected always returns true.
 */
public class NetDetect {

    private static boolean _hasChecked = false;
    private static boolean _isConnected = false;


    /**
     * Returns true if the there is a network connection available.
     */
    public boolean isConnected() {
        // A network connection is always assumed to be available.
        return true;
    }
}
