package com.elmerel.cd.util;

/**
 * Some platform checks, used for legacy OS9, Windows98, etc.
 *
 */
public class Platform
{
   /**
    * Don't construct
    */
   private Platform()
   {
   }
   
   /**
    * Return the singleton
    * 
    * @return
    */
   public final static Platform instance() {
   // Created on first use. All flags are final fields read from system properties once, at
   // construction.
   if ( _instance == null )
      _instance = new Platform();
   return _instance;
   }
   
   /**
    * Is this OS Linux?
    * @return boolean
    */
   public final boolean isLinux() {
      // Linux here means anything that is neither Mac nor Windows, so Solaris also reports true.
      // The field is derived from fields declared above it, and initializers run in text order.
      return _isLinux;
   }

   /**
    * Is this Mac OS?
    * @return boolean
    */
   public final boolean isMacOS() {
      return _isMacOS;
   }

   /**
    * Is this Mac OS X?
    * @return boolean
    */
   public final boolean isMacOSX() {
      return _isMacOSX;
   }

   /**
    * Is this Mac OS X 10.0 - ie., Cheetah?
    * @return boolean
    */
   public final boolean isMacOSX10_0() {
       // If os.version is unset, this falls back to "10.0", so a Mac OS X without a version reads
       // as 10.0.
       return _isMacOSX10_0;
   }

   /**
    * Is this Windows?
    * @return boolean
    */
   public final boolean isWindows() {
      return _isWindows;
   }

   /**
    * Is this Windows ME?
    * @return boolean
    */
   public final boolean isWindowsME() {
      return _isWindowsME;
   }

   /**
    * Is this Windows 98?
    * @return boolean
    */
   public final boolean isWindows98() {
      return _isWindows98;
   }

   /**
    * Query if this is Mac OS X 10.3 - Panther.
    *
    * @return <code>true</code> if running under Mac OS X 10.3.
    */
   final public boolean isPanther()
   {
      // Reads os.version on every call rather than using a cached field.
      return isMacOSX() && System.getProperty("os.version").startsWith("10.3");
   }
   
   /**
    * Is the Windows OS NOT one of ME, 98, 2000, or XP? All other Windows.
    * @return boolean
    */
   public final boolean isWindowsOther() {
       // Example: "Windows Vista" counts as other, while any name containing "XP" or "2000" does
       // not.
       return _isWindows && !_isWindowsME && !_isWindows98 && !_isWin2000
               && !_isWinXP;
   }
   
   /**
    * Mac OS
    */
   final private boolean _isMacOS = 
              System.getProperty("os.name").startsWith("Mac");
   
   /**
    * Mac OS X
    */
   final private boolean _isMacOSX = 
              System.getProperty("os.name").startsWith("Mac OS X");

   /**
    * Mac OS X 10.0
    */
   private final boolean _isMacOSX10_0 = _isMacOSX
               && System.getProperty("os.version", "10.0").startsWith("10.0");
   
   /**
    * Windows 
    */
   private final boolean _isWindows = 
              System.getProperty("os.name").startsWith("Win");
   
   /**
    * Windows ME 
    */
   private final boolean _isWindowsME = 
              System.getProperty("os.name").startsWith("Windows Me");
   
   /**
    * Windows 98
    */
   private final boolean _isWindows98 = 
              System.getProperty("os.name").startsWith("Windows 98");
   
   /**
    * Windows 2000
    */
   private final boolean _isWin2000 = System.getProperty("os.name").indexOf(
            "2000") != -1;

   /**
    * Windows XP
    */
   private final boolean _isWinXP = System.getProperty("os.name").indexOf("XP") != -1;
   
   /**
    * Linux
    */
   private final boolean _isLinux = !_isMacOS && !_isWindows;
   
   // Singleton instance
   private static Platform _instance = null;
}
