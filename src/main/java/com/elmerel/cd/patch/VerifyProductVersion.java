/*
 * Reads the AppVersionNumber value from britannica.ini in the $USER_MAGIC_FOLDER_1$ folder and
 * puts it in $LAST_VERSION$; NewProductVersion writes this same key. install sets the folder
 * field, getLastVersion loads and caches the file on first use through getProperties, and any
 * missing or unreadable file becomes a NonfatalInstallException with its message.
 */
package com.elmerel.cd.patch;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * This action reads the currently installed version from
 * britannica.ini and stores it in the $LAST_VERSION$ variable.
 */
public class VerifyProductVersion extends CustomCodeAction
{
    private String _path_to_prop_file;
    /**
     * Loaded at most once per instance, so later lookups reuse it even if the file changes on
     * disk.
     */
    private Properties _britannicaProperties = null;
    
    public void install(InstallerProxy ip) throws InstallException
    {
        _path_to_prop_file = ip.substitute("$USER_MAGIC_FOLDER_1$");
        try
        {
            String lastVersion = getLastVersion( NewProductVersion.APP_VERSION_NUMBER );
            ip.setVariable("$LAST_VERSION$", lastVersion );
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
     * Get the value of the given key from the property file.
     * Throws an IOException if the property file could not be read.
     *
     * @return     the value of the given key.
     * @throws     IOException
     */
    public String getLastVersion(String key) 
        throws IOException
    {
        if (_britannicaProperties == null)
        {
            _britannicaProperties = getProperties();
        }
        // getProperty returns null when the file has no such key, and that null is what install
        // passes to $LAST_VERSION$.
        return _britannicaProperties.getProperty(key);
    }

    
    protected Properties getProperties() throws IOException
    {
        String fileSep = System.getProperty("file.separator");
        FileInputStream f = null;
        try
        {
            // The path is built from the field that install sets, so install has to run first.
            f = new FileInputStream(_path_to_prop_file
                + fileSep + "britannica.ini");
        } 
        catch (FileNotFoundException e)
        {
            throw new IOException("Property File not found");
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
            catch (IOException ignored)
            {
            }
        }
    }
}
