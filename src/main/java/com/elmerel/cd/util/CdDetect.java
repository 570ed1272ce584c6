package com.elmerel.cd.util;

import com.elmerel.cd.Globals;
import com.elmerel.cd.configurator.CdConfigurator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.Timer;

import org.apache.log4j.Category;

/**
 *
 * Singleton class for encapsulating the cross-platform detection of CD
 * volumes. Detection on Mac OS X and Linux is handled by Java, detection on
 * other platforms is handled by native methods.
 *
 */
public class CdDetect {

/**
 * Created on the first call and reused afterwards, so all callers share one set of detection
 * state.
 */
public static CdDetect instance() {
    if(_instance == null){
		_instance = new CdDetect();
 	}
	return _instance;
}

  private CdDetect(){
  }

  /**
   * Sets the frame that owns the insert-CD dialog; with none set, the root dialog owner is used.
   */
  public void setParentForDialog(JFrame parent) {
    _parentForDialog = parent;
  }

  /**
   * Installer check: the volume name of the disc in the given drive, "" if there is none.
   */
  public static synchronized String requestDiscVolumeOnWinOs( String drive ) {
    String currentVolume = instance().GetCDVolume(drive);
    if ( currentVolume == null ) {
      currentVolume = "";
    }
    return currentVolume;
  }

  /**
   * Installer check: true if /Volumes lists the volume (any letter case).
   */
  public static boolean correctCDDriveOnMacOsX(String volumeName) {
    String[] possibleCDRoms = MACOSX_VOLUME_DIR.list();
    for (int i = 0; possibleCDRoms != null && i < possibleCDRoms.length; i++) {
      if (volumeName.equalsIgnoreCase(possibleCDRoms[i])) {
        return true;
      }
    }
    return false;
  }

  /**
   * This is the key logic that will simply poll for
   * the first disc volume that it matches the requestCDName.  Because we are using a timer
   * completely separate threads will we used to call this method.
   *
   * @param requestCDName The string representing the CD Name to look for
   */
  public void pollForVolumeName(String requestCDName) {
    // Runs on every 500 ms timer tick started by requestDiscVolume. Setting _found ends that
    // method's dialog loop.
    _drive = findCDDrive(requestCDName);
    if(_drive != null){
      _found = true;
      // this is how we close the dialog from outside the dialog
      _cdEnterDialog.dispose();
    }
    else{
       _found = false;
    }
  }

    /** Native method listing the CD drives, separated by '!'. */
    public native String GetCDLocations();
    /** Native method returning the volume name of the CD in the given drive. */
    public native String GetCDVolume(String drive);

    /**
     * Find the currently mapped path (drive) of the passed in CD volume.
     * A configured location for the volume takes precedence.
     *
     * @param volumeName Name of the CD volume whose path you want to resolve
     * @return <code>String</code> path name where that CD volume is located,
     * or null if not found
     */
    public String findCDDrive(String volumeName) {
        // A configured path for the volume name wins over detection. It is returned without
        // checking that it exists.
        if ( CdConfigurator.getInstance().getOptionalString(volumeName) != null ) {
            return CdConfigurator.getInstance().getOptionalString( volumeName );
        } else {
            // Mac OS X is tested first, then Linux. Every other platform goes through the native
            // methods.
            if ( Platform.instance().isMacOSX() ) {
                return findCDDriveOnMacOsX(volumeName);
            } else if ( Platform.instance().isLinux() ) {
                return findCDDriveOnLinux(volumeName);
            }
            else {
                return findCDDriveOnOtherOS(volumeName);
                }
        	}
    	}

    /**
     * Replace '${VOLUME}' occurrences in the passed-in stringToCheck parameter with the
     * current path to that CD volume, asking the user to insert it if necessary.
     *
     * @param stringToCheck string to be examined
     * @return stringToCheck with replacement performed
     * @throws CDNotFoundException if a CD volume could not be found
     */
    public String replaceWithLocation(String stringToCheck) throws CDNotFoundException {

        // With DISC1 mounted at /Volumes/DISC1, "${DISC1}/a.gif" becomes "/Volumes/DISC1/a.gif".
        // The first volume name found is passed as the component name for every placeholder.
        String returnString = stringToCheck;
        int beginPos = 0;
        int endPos = 0;

		String componentName = null;

		while ( (beginPos = returnString.indexOf(BEGIN_BRACE, beginPos)) >= 0 ) {
			endPos = returnString.indexOf(END_BRACE, beginPos);
			// A "${" with no closing brace stops the scan, and the rest of the string is left
			// unchanged.
			if (endPos < 0) break;
			String CDVolume = returnString.substring(beginPos+BEGIN_BRACE.length(), endPos);
			if ( componentName == null ) componentName = CDVolume;
			String CDLocation = requestDiscVolume(CDVolume, componentName);

            if (LOG.isDebugEnabled() ) {
                LOG.debug("Component name: " + componentName);
            }
			returnString = returnString.substring(0, beginPos) + CDLocation + returnString.substring(endPos+1, returnString.length());

			if (CDLocation == null) {
				throw new CDNotFoundException();
			}
		}
        return returnString;
    }

    /**
     * Test if every CD volume referenced as '${VOLUME}' in the passed-in
     * pathString parameter is currently mounted.
     *
     * @param pathString string to be examined
     * @return false if any referenced CD volume could not be found
     */
    public boolean isAvailable(String pathString) {
        // Uses the same placeholder scan as replaceWithLocation, but never prompts. It returns
        // false at the first volume that is not found.
        int beginPos = 0;
        int endPos = 0;

		String componentName = null;

		while ( (beginPos = pathString.indexOf(BEGIN_BRACE, beginPos)) >= 0 ) {
			endPos = pathString.indexOf(END_BRACE, beginPos);
			if (endPos < 0) break;
			final String CDVolume = pathString.substring(beginPos+BEGIN_BRACE.length(), endPos);
			if ( componentName == null ) componentName = CDVolume;
			final String CDLocation = findCDDrive(CDVolume);

			if (CDLocation == null) return false;
			pathString = pathString.substring(0, beginPos) + CDLocation + pathString.substring(endPos+1, pathString.length());
		}
        return true;
    }

    /**
     * Get list of CD drives from the native layer. Lazy instantiates
     * the list the first time.
     *
     * @return list of drive <code>String</code>s
     */
    protected List getCDDrives() {
        // The native list is read once and cached, so drives that appear later are not seen.
        // StringTokenizer drops empty tokens, so "D:!!E:" yields [D:, E:].
        if (_cdList == null ) {
    		_cdList = new ArrayList();
            final String cdStrings = GetCDLocations();
    		StringTokenizer entries = new StringTokenizer(cdStrings, "!");
            
            while (entries.hasMoreTokens() ) {
                    String pair = entries.nextToken();
                    _cdList.add(pair);
    		}
    	}
    	return _cdList;
    }

    /**
     * Get path where specified CD volume is currently available, asking the
     * user to insert it if it is not found.
     *
     * @param volumeLabel label of the CD volume whose path you want
     * @param componentName name of component
     *
     * @return <code>String</code> the path of the CD volume requested
     */
    synchronized String requestDiscVolume(final String volumeLabel, final String componentName) {

        // Synchronized so only one insert-CD prompt runs at a time. _found is cleared before the
        // lookup so a stale success cannot end the wait.
        _found = false;
        _drive = findCDDrive( volumeLabel );

        if( volumeLabel != null) { // assume that the label was passed in, and now we check for the drive
          if( _drive == null) {
                if (Platform.instance().isMacOS() ) {
                    try {
                        // The script path is relative to the working directory. A failure to run
                        // it is only logged.
                        Runtime.getRuntime().exec("help/bcd/mac/ejectStuckCdInMacOS.sh"); // eject CD in Mac OS if it is there.
                        }
                    catch(IOException iox) {
                        LOG.debug("failed to eject cd");
                        }
                    }

                // javax.swing.Timer fires on the event dispatch thread, polling every 500 ms while
                // the dialog is open.
                _timer = new Timer(500, new ActionListener() {
                    public void actionPerformed(final ActionEvent e) {
                        pollForVolumeName(volumeLabel);
                    }
                });
                _timer.start();

                // The dialog is reopened until the poller finds the volume or the user cancels. On
                // cancel, _drive is whatever the poller last set, normally null.
                while (!_found) {
                    _cdEnterDialog = new InsertCDDialog( volumeLabel, _parentForDialog != null ? _parentForDialog : Globals.getRootDialogOwner() );
                    _cdEnterDialog.showCentered();
                    if ( _cdEnterDialog.wasCanceled() ) {
                        break;
                    }
                }
                // Reached on both the found and cancelled paths, so polling never outlives the
                // request.
                _timer.stop();
            }

        }
        return _drive;
   	}

      /**
       * Uses native API to list volumes on non-Mac, non-Linux OS (e.g., Windows)
       * @param volumeName
       * @return path of volume with name that matches requested volume ('_drive')
       */
      private String findCDDriveOnOtherOS(String volumeName) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("findCDDriveOnOtherOS " + volumeName);
                }

          String currentDrive = null;
            String currentVolume = null;
            final Iterator i = getCDDrives().iterator();
          while ( i.hasNext() ) {
                currentDrive = (String)i.next();
                currentVolume = GetCDVolume(currentDrive);
              // Names are matched case-insensitively, and the first drive in native list order
              // wins. Drives reporting no volume are skipped.
              if ( (currentVolume != null) && currentVolume.equalsIgnoreCase(volumeName) ) {
                    return currentDrive;
                }
          }
          return null;
      }

      /**
       * Uses Mac peculiarities to list mounted disks.
       * @param volumeName
       * @return path of volume with name that matches requested volume ('_drive')
       */
      private String findCDDriveOnMacOsX( String volumeName) {
          if (LOG.isDebugEnabled()) {
              LOG.debug("findCDDriveOnMacOsX " + volumeName);
          }
          // Mac OS X has mounted all CDs in /Volumes, so any /Volumes
          // directory that lists the requested volumeName is sufficient.
          String currentVolume = null;
          final String[] volumeNames = MACOSX_VOLUME_DIR.list();
          // File.list() returns null when the directory is missing or unreadable.
          if (volumeNames == null) {
              return null;
          }
          for (int i=0; i<volumeNames.length; i++) {
              currentVolume = volumeNames[i];
              if ( volumeName.equalsIgnoreCase(currentVolume) ) {
                  // The path is built from the listed entry, so "disc1" matching DISC1 gives
                  // "/Volumes/DISC1".
                  return "/Volumes/" + currentVolume;             
              }
          }
          return null;
      }

      /**
       * Returns CD drive location on Linux, which mounts all CDs
       * at /cdrom/CD_VOLUME_NAME.
       *
       * @param volumeName
       * @return path of volume with name that matches requested volume ('_drive')
       */
      private String findCDDriveOnLinux( String volumeName) {
          if (LOG.isDebugEnabled()) {
              LOG.debug("findCDDriveOnLinux " + volumeName);
          }
          // Linux has mounted all CDs in /cdrom, so any /cdrom
          // directory that lists the requested volumeName is sufficient.
          final File LINUX_VOLUME_DIR = new File("/cdrom");
          String currentVolume = null;
          final String[] volumeNames = LINUX_VOLUME_DIR.list();
          if (volumeNames == null) {
              return null;
          }
          for (int i=0; i<volumeNames.length; i++) {
              currentVolume = volumeNames[i];
              if (volumeName.equalsIgnoreCase(currentVolume)) {
                  // The returned path uses the directory entry's spelling of the name, not the
                  // requested one.
                  return "/cdrom/" + currentVolume;                
              }
          }
          return null;
      }

      	private List _cdList = null;
      	private boolean _found;
      	private String _drive = null;
      	private Timer _timer = null;
      	private InsertCDDialog _cdEnterDialog = null;
      	private JFrame _parentForDialog = null;

      /**
       * Resolved by name during static initialisation, in the same way as in BeanUtil.
       */
      private static final Category LOG = Category.getInstance(CdDetect.getCdDetectClass());

static Class loadClass(String className)
	{
	 try {
	   return Class.forName(className);
	 }
	 catch(java.lang.ClassNotFoundException e) {
	 	throw new NoClassDefFoundError(e.getMessage());
	 	}
}

      private static final File MACOSX_VOLUME_DIR = new File("/Volumes");

      /** Exception class thrown when CD volume could not be found. */
      public static class CDNotFoundException extends Exception {}

      // Constants for path replacement of CD volumes
      private static final String BEGIN_BRACE = "${";
      private static final String END_BRACE = "}";

      private static CdDetect _instance = null;
      static Class cdDetectClass;


  static Class getCdDetectClass()
    {
      if( cdDetectClass == null) {
	cdDetectClass = loadClass("com.elmerel.cd.util.CdDetect");
	}

      return cdDetectClass;
    }
      
  }
