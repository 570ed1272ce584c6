package com.elmerel.cd.contentupdate.downloads;

import com.elmerel.monitor.ProgressMonitor;

import java.io.File;
import java.io.IOException;

/**
 * A <code>Downloader</code> is responsible for downloading the update data
 * identified in the update directive.
 */
public interface Downloader
{
	/**
	 * The destination is relative; URLConnectionDownloader resolves it against getPatchDirectory
	 * and reports progress through the monitor.
	 */
	public void download( String downloadURL, String destination, ProgressMonitor monitor ) throws IOException;
	
	/**
	 * The directory where files get downloaded.  Note that the downloaded filename
	 * will be appended to the file defined in the constructor.
	 */
	public File getPatchDirectory();
}
