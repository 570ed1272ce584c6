/*
 * Looks up a per-language string in sid.txt, read from the working directory. The file is loaded
 * into a cached Properties on the first call, and later calls reuse that cache, so changes to the
 * file after the first lookup are not seen.
 */
package com.elmerel.cd.register;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Category;

/**
 *
 * Pull the SID strings needed for registering the CD from the sid.txt
 * properties file in the working directory.
 *
 */

public class HandleSID {

    public String getSIDString(String lang) {

        String sid = null;
        FileInputStream f = null;

        // If the file is missing or fails to load, an empty or partly filled Properties is still
        // cached, so this branch runs only once and later lookups of keys that were not loaded
        // return null.
        if (_sidProperties == null) {
            try {
                f = new FileInputStream("sid.txt");
            } catch (FileNotFoundException e) {
                _log.error("Couldn't find sid file", e);
            }

            _sidProperties = new Properties();
            if (f != null) {
                try {
                    _sidProperties.load(f);
                } catch (IOException e1) {
                    _log.error("Couldn't load sid file", e1);
                } finally {
                    try { f.close(); } catch (IOException ignored) {}
                }
            }
        }

        // Returns null when lang is not a key in the file.
        sid = _sidProperties.getProperty(lang);
        return sid;
    }

    private static final Category _log = Category.getInstance(HandleSID.class);

    private Properties _sidProperties = null;
}
