/*
 * Edits britannica.ini in the folder given by $USER_MAGIC_FOLDER_1$, putting a fixed proxy URL in
 * front of the values of two database URL keys. install calls setIniValue once for each key. The
 * first call loads the file into _britannicaProperties, and the second reuses that table, so the
 * file is read once but written after each key. Any IOException is turned into a nonfatal install
 * error with the same message.
 */
package com.elmerel.cd.contentupdate;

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

public class UpdateConfiguration extends CustomCodeAction 
{

	private Properties _britannicaProperties=null;
	private String _propLocation=null;
	String value = null;
	String path_to_prop_file;
	
	
	public void install(InstallerProxy ip) throws InstallException 
	{
		path_to_prop_file=ip.substitute("$USER_MAGIC_FOLDER_1$");
		try{
			setIniValue("com.elmerel.oec.sql.dbURL");
			setIniValue("com.elmerel.search.sql.dbURL");
			}
		catch(IOException ioe) 
			{
				throw new NonfatalInstallException(ioe.getMessage());
			}
		
	}

	
	public void uninstall(UninstallerProxy up) 
	{
		
	}
	

	
	public String getInstallStatusMessage() 
	{
		return "Updating Configuration";
	}

	
	public String getUninstallStatusMessage() 
	{
		return "";
	}


	
	/**
	 * Needs path_to_prop_file, which install sets first. For example, a value "X" is stored as
	 * "jdbc:britannica:proxy:jdbc:axiondb:updatedb:./update/data/oecx;X".
	 */
	public void setIniValue(String key) throws IOException {
	    
	    FileInputStream f = null;
	    
	    String fileSep = System.getProperty("file.separator");
	
	    // The table is kept across calls, so each write holds every change made so far.
	    if (_britannicaProperties == null) 
	    {
	        try            {
	            f = new FileInputStream(path_to_prop_file + fileSep + "britannica.ini");
	    	}        
		catch (FileNotFoundException e)             
		{
			throw new IOException("File not found");
	    	}
	        _britannicaProperties = new Properties();
	        try 
	        {
	            _britannicaProperties.load(f);
	        } 
	        catch (IOException e) 
	        {
	            throw new IOException("Cannot load property file");
	        }
	        finally
	        {
	            // Closing in finally releases the file even when load fails.
	            f.close();
	        }
	        
	    }
	
	
	    String propValue = _britannicaProperties.getProperty(key);
	    
	    // Prefix the existing value with the update database proxy URL
	    StringBuffer propValueBfr = new StringBuffer("jdbc:britannica:proxy:jdbc:axiondb:updatedb:./update/data/oecx;");
	    
	    
	    propValueBfr.append(propValue);
	    
	    _britannicaProperties.setProperty(key, propValueBfr.toString());
	    
	    FileOutputStream outStream = null;
	    
	    try 
	    {
		  outStream = new FileOutputStream(path_to_prop_file + fileSep + "britannica.ini");
	    } 
	    catch (FileNotFoundException e) 
	    {
	            throw new IOException("Property file not found");
	    }
	    catch(Exception x)
	    {
	    }
	    
	    try 
	    {
	        // The whole table is written back, so the file loses its original comments and key
	        // order, and store adds its own header lines.
	        _britannicaProperties.store(outStream, "");
	    } 
	    catch (IOException e) 
	    {
	        throw new IOException("Couldn't store property file");
	    }
	    finally
	    {
	        if (outStream != null)
	            outStream.close();
	    }
	    
	}
}
