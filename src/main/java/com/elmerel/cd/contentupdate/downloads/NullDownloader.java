/*
 * Test downloader that fetches nothing and writes no file; download only drives the monitor
 * through one unit of work.
 */
package com.elmerel.cd.contentupdate.downloads;

import com.elmerel.monitor.ProgressMonitor;

import java.io.File;
import java.io.IOException;

/**
 * The <code>NullDownloader</code> is intended for unit testing.
 */
public class NullDownloader implements Downloader
{
	private File _patchDirectory = null;
	
	public NullDownloader( File patchDirectory )
	{
		_patchDirectory = patchDirectory;
	}

	/**
	 * The URL and destination are ignored; monitor must be non-null since it is used
	 * unconditionally.
	 */
	public void download( String downloadURL, String destination, ProgressMonitor monitor ) throws IOException
	{
		// simulate doing something
		monitor.beginTask("starting download", 1 );
		monitor.worked( 1 );
		monitor.done();
	}
	
	public File getPatchDirectory()
	{
		return _patchDirectory;
	}

}
