/*
 * JUnit base fixture for preference tests, built around files under build/conf. setUp deletes the
 * per-user file and installs a MemoryCdConfigurator as the CdConfigurator singleton. tearDown
 * deletes the file again and clears that singleton, so each test starts from the same state.
 * Subclasses get the default file, user file and directory from the getters, and compare files
 * byte by byte with areFilesSame.
 */
package com.elmerel.cd.configurator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import junit.framework.TestCase;

public class BasePreferenceTest extends TestCase {
  private static final File _dir               = new File("build/conf/");
  private static final String _suffix          = "test.preferences.properties";
  private String _user                         = System.getProperty("user.name");
  private File _defPref                        = new File(_dir, _suffix+".default");
  private File _userPref                       = null;
  
  public BasePreferenceTest( String svTestName ) {
    super(svTestName);
  }

  /*
   * @see TestCase#setUp()
   */
  public void setUp( ) throws Exception {
    super.setUp( );
    // For user name u this is build/conf/u.test.preferences.properties, which sits next to
    // build/conf/test.preferences.properties.default.
    _userPref = new File(_dir, _user + "."+ _suffix);
    // Deleting a file that does not exist just returns false, so setUp works on a first run too.
    _userPref.delete( );
    //Initialize using MemoryConfigurator to use test configuration.
    MemoryCdConfigurator.getInstance( );
  }

  /*
   * @see TestCase#tearDown()
   */
  public void tearDown( ) throws Exception {
    //delete user file for cleanup between runs
    _userPref.delete( );
    _userPref = null;
    //be sure we get original factory methods back
    MemoryCdConfigurator.clearInstance( );
    super.tearDown( );
  }

  protected File getDefaultsFile( ) {
    return _defPref;
  }
  
  protected File getUserFile( ) {
    return _userPref;
  }
  
  protected File getFileDir( ) {
    return _dir;
  }
  
  protected boolean areFilesSame( File lvFile1, File lvFile2 ) throws Exception {
    boolean same = true;
    InputStream lvDef = new BufferedInputStream( new FileInputStream( lvFile1 ) );
    InputStream lvUser = null;
    try {
      lvUser = new BufferedInputStream( new FileInputStream( lvFile2 ) );
      int c1, c2 = -1;
      // Because && short-circuits, the second stream is not read once the first one ends. A
      // mismatch sets same to false, but the loop keeps reading to the end.
      while ((c1 = lvDef.read( )) != -1 && (c2 = lvUser.read( )) != -1 ) {
        same = same && c1 == c2;
      }
      // This catches length differences. For "ab" against "abc", the loop stops when c1 is -1, but
      // the extra read returns 'c', so the result is false. If the second file is shorter, c1
      // still holds a byte, so the result is also false.
      same = same && c1 == -1 && lvUser.read( ) == -1;
    } finally {
      // The nested finally closes the second stream even if closing the first one throws.
      try {
        lvDef.close( );
      } finally {
        if (lvUser != null) {
          lvUser.close( );
        }
      }
    }
    return same;
  }
  
}
