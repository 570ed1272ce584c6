package com.elmerel.cd.contentupdate.jelly;

import org.apache.commons.jelly.TagLibrary;

/**
 * The <code>ContentUpdateTagLibrary</code> provides the mechanism for executing the
 * jelly script in the update file.  When the jelly engine parses the update file, it is
 * going to look for the "update" tags so it must map that tag to something.  Here this
 * will be mapped to <code>UpdateTag</code>.
 * 
 * In addition, the jelly script in the update file will specify tags like "searchIndex"
 * which identify some type of information provider.  At a minimum, these providers
 * need to return a bean.
 * 
 */
public class ContentUpdateTagLibrary extends TagLibrary
{
	public ContentUpdateTagLibrary()
	{
		// These names are the element names used in update scripts; renaming one breaks scripts
		// that use it.
		registerTag( "update", UpdateTag.class );
		registerTag( "searchIndex", IndexMergeDescriptorTag.class );
		registerTag( "database", AxionMergeDescriptorTag.class );
		registerTag( "deleteDirectory", DeleteInstallationDirectoryDescriptorTag.class );
		registerTag( "contentUpdateLevel", ContentUpdateLevelDescriptorTag.class );
		registerTag( "updateMessage", UpdateMessageDescriptorTag.class );
		registerTag( "copyFile", CopyFileDescriptorTag.class );
	}

}
