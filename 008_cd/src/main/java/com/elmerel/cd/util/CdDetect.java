package com.elmerel.cd.util;

import java.io.File;

public class CdDetect {
  
  public static boolean _found = false;	// indicates whether requested CD was found

  public static synchronized String requestDiscVolumeOnWinOs( String drive ) {
    String currentVolume = GetCDVolume(drive);
    // The native call may return null; an empty string is returned instead, so callers never get
    // null from this method.
    if ( currentVolume == null ) {
      currentVolume = "";
    }
    return currentVolume;
  }

  /**
   * @param volumeName
   * @return true if this volume exists in /Volumes
   */
  public static boolean correctCDDriveOnMacOsX(String volumeName) {
    File f = new File("/Volumes");
    String[] possibleCDRoms = f.list();
    for (int i = 0; i < possibleCDRoms.length; i++) {
      // Volume names are matched case-insensitively against the entries of /Volumes.
      if (volumeName.equalsIgnoreCase(possibleCDRoms[i])) {
        return true;
      }
    }
    return false;
  }
  
  public static class CDNotFoundException extends Exception {
  }

  public static native String GetCDLocations();
  public static native String GetCDVolume(String drive);

  private CdDetect() {
    // don't instantiate me
  }
  
}
