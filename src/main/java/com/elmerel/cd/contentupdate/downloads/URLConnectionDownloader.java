package com.elmerel.cd.contentupdate.downloads;

import com.elmerel.monitor.ProgressMonitor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * An <code>URLConnectionDownloader</code> downloads files over a network connection
 * using the <code>URL</code> mechanism.
 */
public class URLConnectionDownloader implements Downloader
{
	private File _patchDirectory = null;

	/**
	 * Constructor
	 * @param patchDirectory The base directory for storing downloaded items
	 */
	public URLConnectionDownloader( File patchDirectory )
	{
		_patchDirectory = patchDirectory;
	}

	public void download( String downloadURL, String destination, ProgressMonitor monitor ) throws IOException
	{
		try
		{
			// The total of 15 is split as 5 units for creating directories and 10 for the copy.
			monitor.beginTask("downloading update", 15 );
			
			// identify the local destination file
			File destinationFile = resolveDestination( destination );
			
			monitor.subTask("creating necessary directories");
			File parentDir = destinationFile.getParentFile();
			// Existence is checked again below rather than relying on the result of mkdirs, so a
			// directory that exists anyway still counts.
			if( !parentDir.exists() )
			{
				parentDir.mkdirs();
			}
			if( !parentDir.exists() )
			{
				throw new IOException("could not create download directory: " + parentDir );
			}
			
			// Reached only after the parent directory is known to exist.
			monitor.worked( 5 );		
			monitor.subTask( "copying update url to the file" );
			
			// copy the update data to the local file system
			URL url = new URL( downloadURL );
			// The destination is resolved and its directory created before the URL is opened.
			copyURLToFile( url, destinationFile );

			monitor.worked( 10 );		
		}
		finally
		{		
			// done runs even when a step throws, so the monitor is always closed; the worked
			// totals may then fall short of 15.
			monitor.done();
		}
	}
	
	/**
	 * Throws IOException when the canonical destination is outside the patch directory.
	 */
	private File resolveDestination( String destination ) throws IOException
	{
		File destinationFile = new File( _patchDirectory, destination );
		// With no patch directory, the destination is used as given and not checked.
		if( _patchDirectory != null )
		{
			String basePath = _patchDirectory.getCanonicalPath();
			// The trailing separator stops a sibling such as /data/patchX from matching a base of
			// /data/patch; canonical paths also resolve segments like "..".
			if( !basePath.endsWith( File.separator ) )
			{
				basePath = basePath + File.separator;
			}
			if( !destinationFile.getCanonicalPath().startsWith( basePath ) )
			{
				throw new IOException( "download destination is outside the patch directory: " + destination );
			}
		}
		return destinationFile;
	}

	private void copyURLToFile( URL url, File tempFile ) throws IOException, FileNotFoundException
	{
		// copy the content of the URL to the file, byte by byte
		InputStream inStream = null;
		OutputStream outStream = null;
		try
		{
			inStream = url.openStream();
			// An existing file at the destination is overwritten.
			outStream = new FileOutputStream( tempFile );
			int theByte = inStream.read();
			// read returns -1 at the end of the stream, which ends the copy.
			while( theByte != -1 )
			{
				outStream.write( theByte );
				theByte = inStream.read();
			}
		}
	    finally
		{
	    	// ignore errors when closing
			try
			{
				// Each close has its own try, so a failure closing the input still lets the output
				// close; any exception here, including one from a stream that never opened, is
				// ignored.
				inStream.close();
			}
			catch( Exception ignore ) {}
			try
			{
				outStream.close();
			}
			catch( Exception ignore ) {}
		}
	}
	
	public File getPatchDirectory()
	{
		return _patchDirectory;
	}
}
