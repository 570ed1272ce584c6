package com.elmerel.cd.contentupdate.descriptors;

/**
 * An <code>IndexMergeDescriptor</code> contains the information for merging the downloaded
 * index files into the Britannica CD index.
 * <p>
 * The index path is the path under the installation directory of the search index to merge
 * the update index into.
 */
public class IndexMergeDescriptor extends BaseSingleDownloadDescriptor
{
	/**
	 * Path under the installation directory; null until set.
	 */
	private String _indexPath = null;
	/**
	 * Null until set by the script; nothing here gives it a default.
	 */
	private String _idField = null;
	
	public String getIndexPath()
	{
		return _indexPath;
	}
	
	public void setIndexPath( String indexPath )
	{
		_indexPath = indexPath;
	}
	
	public String getIdField()
	{
		return _idField;
	}
	
	public void setIdField( String idField )
	{
		_idField = idField;
	}
}
