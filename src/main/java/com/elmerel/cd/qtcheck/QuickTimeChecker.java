package com.elmerel.cd.qtcheck;

public class QuickTimeChecker {
  /**
   * Returns the QuickTime version as a float, reading the hex digits of the
   * native value as a decimal number divided by 100 (0x652 gives 6.52).
   * Negative native values are returned unchanged; -1 when the native checker is missing.
   */
  public static float getQuickTimeVersion() {
    int version = _loaded ? doGetQuickTimeVersion() : -1;

    if(version < 0) {
      return version;
    } else {
      // Works only while every hex digit is 0-9; a digit a-f makes parseFloat throw
      // NumberFormatException.
      return Float.parseFloat(Integer.toHexString(version)) / 100.0f;
    }
  }

  /**
   * Returns true if QuickTime for Java is installed. Where the native checker is missing, true if
   * the QuickTime for Java classes load.
   */
  public static boolean hasQuickTimeForJava() {
    if(_loaded) {
      return doHasQuickTimeForJava();
    }
    try {
      Class.forName("quicktime.QTSession");
      return true;
    } catch(ClassNotFoundException e) {
      return false;
    }
  }

  private static boolean _loaded;

  static {
    // Runs once at class initialization, before either native method is used. The library exists
    // only on Windows and Mac OS X; where it is missing, the version is -1 and QuickTime for Java
    // counts as installed when its classes load.
    try {
      System.loadLibrary("qtcheck");
      _loaded = true;
    } catch (UnsatisfiedLinkError e) {
      _loaded = false;
    }
  }

  private static native boolean doHasQuickTimeForJava();
  private static native int doGetQuickTimeVersion();

  /**
   * Main method used for testing.
   */
  public static void main(String [] args) {
    System.out.println("getQuickTimeVersion: " + getQuickTimeVersion());
    System.out.println("hasQuickTimeForJava: " + hasQuickTimeForJava());
  }
}
