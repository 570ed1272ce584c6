/*
 * Packs the image files named in the CdConfigurator properties into one data stream and indexes
 * where each one lies, so ResourceUtil can read an image by key with a single seek. main opens the
 * two output files, by default the same paths ResourceUtil reads, and passes them to saveImages.
 * saveImages appends each image's bytes to the data stream and writes one tab-separated line with
 * its key, offset and length.
 */
package com.elmerel.cd.util;

import com.elmerel.cd.configurator.CdConfigurator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Category;

public class ImagePrep
{
    static Class imagePrepClass;

    final static Category _log = Category.getInstance(imagePrepClass == null ? (imagePrepClass = loadClass("com.elmerel.cd.util.ImagePrep")) : imagePrepClass);
    
    /**
     * Writes every configured image into the data stream and, for each one,
     * a "key TAB offset TAB length" line into the descriptor stream.
     */
    static void saveImages(OutputStream descriptorOutputStream, OutputStream dataOutputStream)
    {
	try
	{
	    
	    // Running byte offset in the data stream: with images of 100 and 250 bytes, the index
	    // lines read a TAB 0 TAB 100 and b TAB 100 TAB 250.
	    long location = 0;
	    
	    for ( Iterator iter = CdConfigurator.getInstance().getProperties().entrySet().iterator() ; iter.hasNext() ; )
	    {
		Map.Entry       entry = (Map.Entry)iter.next();
		String          filename = (String)entry.getValue();
		String          key = (String)entry.getKey();

		// The suffix test is case sensitive, so a value ending in .PNG is skipped.
		if (   filename.endsWith(".png") 
		    || filename.endsWith(".gif")  
		    || filename.endsWith(".jpg") )
		{
		    InputStream inputStream = ResourceUtil.instance()
					       .getInputStream(filename);

		    // A file found neither on disk nor on the classpath is skipped and gets no index line.
		    if ( inputStream != null )
		    {
			try
			{
			descriptorOutputStream.write(key.getBytes());
			descriptorOutputStream.write(new String("\t").getBytes());
			descriptorOutputStream.write(new Long(location).toString().getBytes());
			descriptorOutputStream.write(new String("\t").getBytes());
			
			BufferedInputStream binputStream = new BufferedInputStream(inputStream);
			byte[]              buffer = new byte[1048576];
			int                 bytesRead = 0;
			int                 totalBytesRead = 0;
			while ((bytesRead = binputStream.read(buffer)) >= 0)
			{
			    dataOutputStream.write(buffer, 0, bytesRead);
			    totalBytesRead += bytesRead;
			}
			
			location += totalBytesRead;
			descriptorOutputStream.write(new Long(totalBytesRead).toString().getBytes());
			descriptorOutputStream.write(new String("\n").getBytes());
			descriptorOutputStream.flush();
			dataOutputStream.flush();
			}
			finally
			{
			    inputStream.close();
			}
		    }	    
		}
	    }
	}
	catch ( Exception e )
	{
	    // Any failure, a non-string property value included, ends the whole loop, and what was
	    // already written stays in the streams.
	    _log.error("Couldn't save images", e);
	}
	    
	
    }
    
    public static void main(String argv[]) throws Exception
    {
	String descriptorFile = "imagefiles/images.txt";
	String dataFile = "imagefiles/images.data";
	
	// Paths are taken only when exactly two arguments are given; any other count keeps the
	// defaults.
	if ( argv.length == 2 )
	{
	    descriptorFile = argv[0];
	    dataFile = argv[1];
	}
	
	// The nested finally blocks close the data file first and the descriptor file second, each
	// even if the other step throws.
	OutputStream descriptorOutputStream = new BufferedOutputStream(new FileOutputStream(descriptorFile));
	try
	{
	    OutputStream dataOutputStream = new BufferedOutputStream(new FileOutputStream(dataFile));
	    try
	    {
		saveImages(descriptorOutputStream, dataOutputStream);
	    }
	    finally
	    {
		dataOutputStream.close();
	    }
	}
	finally
	{
	    descriptorOutputStream.close();
	}
    }

    static Class loadClass(String classname)
    {
 	try
 	{
 	    return Class.forName(classname);
 	}
 	catch (ClassNotFoundException cnfe)
 	{
 	    throw new NoClassDefFoundError(cnfe.getMessage());
 	}
    }

 }
