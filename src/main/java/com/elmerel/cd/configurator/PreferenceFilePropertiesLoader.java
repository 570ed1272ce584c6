/*
 * Finds a per-user preferences properties file and its defaults file in a configuration directory,
 * and seeds the user file by copying the defaults byte for byte. The file names come from the
 * lower-cased product pid, an optional prefix and the system user name. init sets both file
 * fields, so it must run before writeDefaultsToUserFile. The prefix constructor seeds only when
 * the user file is missing; the boolean constructor overwrites it when passed true.
 */
package com.elmerel.cd.configurator;

import com.elmerel.configurator.loaders.BaseFileWritablePropertiesLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Category;

public class PreferenceFilePropertiesLoader extends BaseFileWritablePropertiesLoader {
  private final static Category _log =
    Category.getInstance(PreferenceFilePropertiesLoader.class);

  public PreferenceFilePropertiesLoader(File confDir) {
    this(confDir, null);
  }

  public PreferenceFilePropertiesLoader(File confDir, String prefix) {
    super(null);
    // The prefix is assigned before init because init reads it to build the file names.
    _prefix = prefix;
    init(confDir);
    if (!_userFile.exists()) {
      writeDefaultsToUserFile();
    }
  }

  /**
   * Constructor
   * @param confDir File, configuration directory.
   * @param writeUserFile - If true, write default user file, overwriting existing file.
   */
  public PreferenceFilePropertiesLoader(File confDir, boolean writeUserFile) {
    super(null);
    // _prefix is never set here, so these file names carry no prefix.
    init(confDir);
    if(writeUserFile) {
      writeDefaultsToUserFile();
    }
  }

  protected void init(File confDir) 
    {
    String product = CdConfigurator.getInstance().getProductPid().toLowerCase();
    // For example, pid "demo", prefix "shared" and user "user1" give defaults
    // "conf/shared.demo.preferences.properties.default" and user file
    // "conf/user1.shared.demo.preferences.properties".
    String file_name = product + _suffix;
    if (_prefix != null) {
      file_name = _prefix.concat(".").concat(file_name);
    }
    _defaultsFile = new File(confDir, file_name + _defSuffix);
    _userFile = new File(confDir,
                         System.getProperty("user.name").toLowerCase() + "." + file_name);
    // The base loader is given the user file, not the defaults file.
    setFile(_userFile);
    }

  protected File getDefaultsFile() {
    return _defaultsFile;
  }

  public void writeDefaultsToUserFile() {
    InputStream in = null;
    OutputStream out = null;
    try {
      in = new BufferedInputStream(new FileInputStream(_defaultsFile));
      out = new BufferedOutputStream(new FileOutputStream(_userFile));
      int c = -1;
      while ((c = in.read()) != -1) {
        out.write(c);
      }
      out.flush();
    }
    catch (IOException ioe) {
      _log.error("Unable to write user preferences file", ioe);
    }
    finally {
      // Each stream is closed in its own try, so a failed close of one still closes the other; a
      // stream that never opened is null, and the exception is swallowed.
      try {
        in.close();
      }
      catch (Exception e) {
        // nothing
      }
      try {
        out.close();
      }
      catch (Exception e) {
        // nothing
      }
    }
  }

  private static final String _defSuffix = ".default";
  private static final String _suffix = ".preferences.properties";
  
  private String _prefix;
  private File _defaultsFile = null;
  private File _userFile = null;
}
