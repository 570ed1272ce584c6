package com.elmerel.cd.contentupdate.descriptors;

/**
 * The <code>BaseSingleDownloadDescriptor</code> is a base class for descriptors that have a single
 * download (URL) path and a single destination path.
 * 
 */
public class BaseSingleDownloadDescriptor implements SingleDownloadDescriptor
{
	/**
	 * Both paths stay null until the script sets them; nothing here checks them.
	 */
	private String _updateURL = null;
	private String _updateDestinationPath = null;
	
	/**
	 * Despite the parameter name, this holds the download URL of every subclass, not only an
	 * index.
	 */
	public void setUpdateURL( String updateIndexURL )
	{
		_updateURL = updateIndexURL;
	}

	public String getUpdateURL()
	{
		return _updateURL;
	}
	
	/**
	 * The destination is a path string, which URLConnectionDownloader resolves under its patch
	 * directory.
	 */
	public void setUpdateDestinationPath( String localUpdateIndexFile )
	{
		_updateDestinationPath = localUpdateIndexFile;
	}
	
	public String getUpdateDestinationPath()
	{
		return _updateDestinationPath;
	}

}
