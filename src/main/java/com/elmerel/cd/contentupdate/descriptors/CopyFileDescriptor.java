package com.elmerel.cd.contentupdate.descriptors;

/**
 * The <code>CopyFileDescriptor</code> describes a file to download and copy to the local file system.
 * The <code>remote</code> value is the download URL, the <code>local</code> value the destination path.
 */
public class CopyFileDescriptor extends BaseSingleDownloadDescriptor
{
	/**
	 * remote and local are other names for the update URL and destination, sharing one field each,
	 * so whichever setter runs last wins.
	 */
	public String getRemote()
	{
		return getUpdateURL();
	}
	
	public void setRemote( String url )
	{
		setUpdateURL( url );		
	}
	
	public void setLocal( String local )
	{
		setUpdateDestinationPath( local );
	}
	
	public String getLocal()
	{
		return getUpdateDestinationPath();
	}
}
