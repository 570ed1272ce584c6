package com.elmerel.cd.contentupdate.descriptors;

/**
 * An <code>AxionMergeDescriptor</code> contains the information for merging the downloaded
 * files into a database.
 */
public class AxionMergeDescriptor extends BaseSingleDownloadDescriptor
{
	/**
	 * Null until the update script's database tag sets it.
	 */
	private String _databaseName = null;
	
	/**
	 * Bean property: the getter and setter names are what the script's attribute name maps to, so
	 * renaming them changes the attribute.
	 */
	public String getDatabaseName()
	{
		return _databaseName;
	}
	
	public void setDatabaseName( String databaseName )
	{
		_databaseName = databaseName;
	}
}
