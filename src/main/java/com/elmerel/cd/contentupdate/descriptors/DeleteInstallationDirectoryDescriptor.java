package com.elmerel.cd.contentupdate.descriptors;

/**
 * A <code>DeleteInstallationDirectoryDescriptor</code> names a directory of the installation
 * that should be deleted.
 * 
 */
public class DeleteInstallationDirectoryDescriptor implements Descriptor
{
	/**
	 * Null until the script's deleteDirectory tag sets it; there is no default directory.
	 */
	private String _directoryPath = null;

	public String getDirectoryPath()
	{
		return _directoryPath;
	}
	
	public void setDirectoryPath( String directoryPath )
	{
		_directoryPath = directoryPath;
	}
}
