/*
 * Writes a new product version into the AppVersionNumber key of britannica.ini in the folder named
 * by $USER_MAGIC_FOLDER_1$. install reads that folder and $NEW_VERSION$, then setNewVersion loads
 * the file once, changes one key and saves every property back. Any IOException from reading or
 * writing becomes a NonfatalInstallException carrying its message. install has to run before
 * setNewVersion, because the folder field it fills is part of the file path.
 */
package com.elmerel.cd.patch;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * This action stores the new version number
 * in the AppVersionNumber property of britannica.ini.
 *
 */
public class NewProductVersion extends CustomCodeAction
{
    /**
     * VerifyProductVersion reads this same key back.
     */
    public static final String APP_VERSION_NUMBER = "AppVersionNumber";
    private String _path_to_prop_file;
    /**
     * Loaded on the first setNewVersion call and reused afterwards, so later calls write earlier
     * changes back as well without rereading the file.
     */
    private Properties _britannicaProperties;
    
    public void install( InstallerProxy ip ) throws InstallException
    {
        _path_to_prop_file = ip.substitute("$USER_MAGIC_FOLDER_1$");
        String newVersion = ip.substitute("$NEW_VERSION$");
        try
        {
            setNewVersion(APP_VERSION_NUMBER, newVersion);
        }
        catch (IOException ioe)
        {
            throw new NonfatalInstallException(ioe.getMessage());
        }
    }

    public void uninstall( UninstallerProxy up ) {}

    public String getInstallStatusMessage()
    {
        return "";
    }

    public String getUninstallStatusMessage()
    {
        return "";
    }

    /**
     * Set the given property and write the property file back.
     * Throws an IOException if the file could not be read or written.
     *
     * @throws     IOException
     */
    public void setNewVersion(String key, String value) throws IOException
    {
        String fileSep = System.getProperty("file.separator");
        String path = _path_to_prop_file + fileSep + "britannica.ini";
        if (_britannicaProperties == null)
        {
            _britannicaProperties = getProperties(path);
        }
        _britannicaProperties.setProperty(key, value);
        // Properties.store rewrites the whole file in properties format with a date comment line,
        // so the original comments and key order are not kept.
        storeProperties(_britannicaProperties, path);
    }
    
    protected Properties getProperties(String path) throws IOException
    {
        FileInputStream f = null;
        try
        {
            f = new FileInputStream(path);
        }
        catch (FileNotFoundException e)
        {
            // A missing file becomes a plain IOException with a fixed message, which install
            // reports as non-fatal.
            throw new IOException("File not found");
        }
        Properties props = new Properties();
        try
        {
            props.load(f);
            return props;
        }
        catch (IOException e)
        {
            throw new IOException("Cannot load property file");
        }
        finally
        {
            // The stream is closed whether or not loading succeeded, and close failures are
            // ignored.
            try
            {
                f.close();
            }
            catch (IOException e)
            {
            }
        }
    }
    
    /**
     * Write a property list to a .ini file.
     */
    protected void storeProperties(Properties props,
                                   String path) throws IOException
    {
        FileOutputStream outStream = null;
        try
        {
            // Opening truncates an existing file or creates a new one, so the file stays empty
            // until store finishes writing.
            outStream = new FileOutputStream(path);
        } 
        catch (FileNotFoundException e)
        {
            throw new IOException("Property file not found");
        }
        catch (Exception x)
        {
        }
        try
        {
            props.store(outStream, "");
        }
        catch (IOException e)
        {
            throw new IOException("Couldn't store property file");
        }
        finally
        {
            if (outStream != null)
            {
                try
                {
                    outStream.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }
}
