package com.elmerel.cd.contentupdate.descriptors;

/**
 * A <code>ContentUpdateLevelDescriptor</code> declares the level of this update.
 */
public class ContentUpdateLevelDescriptor implements Descriptor
{
	/**
	 * Stays -1 when the script gives no level.
	 */
	private int _updateLevel = -1;
	
	public void setUpdateLevel( int updateLevel )
	{
		_updateLevel = updateLevel;
	}
	
	public int getUpdateLevel()
	{
		return _updateLevel;
	};
}
