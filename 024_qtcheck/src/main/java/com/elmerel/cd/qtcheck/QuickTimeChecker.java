package com.elmerel.cd.qtcheck;

public class QuickTimeChecker {
  /**
   * Returns the QuickTime version as a float, reading the hex digits of the
   * native value as a decimal number divided by 100 (0x652 gives 6.52).
   * Negative native values are returned unchanged.
   */
  public static float getQuickTimeVersion() {
    int version = doGetQuickTimeVersion();

    if(version < 0) {
      return version;
    } else {
      // Works only while every hex digit is 0-9; a digit a-f makes parseFloat throw
      // NumberFormatException.
      return (float)Float.parseFloat(Integer.toHexString(version)) / 100.0f;
    }
  }

  /**
   * Returns true if QuickTime for Java is installed.
   */
  public static boolean hasQuickTimeForJava() {
    return doHasQuickTimeForJava();
  }

  static {
    // Runs once at class initialization, before either native method is used; a missing library
    // fails with UnsatisfiedLinkError.
    System.loadLibrary("qtcheck");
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
