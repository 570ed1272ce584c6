package com.elmerel.cd.contentupdate.jelly;

/**
 * A <code>ContentUpdateLevelDescriptorTag</code> is an implementation of the
 * <code>contentUpdateLevel</code> tag in the Jelly content update library.
 */

public class ContentUpdateLevelDescriptorTag extends DescriptorListDynamicTag
{
	// class variables
	static java.lang.Class contentUpdateLevelDescriptorClass;

	public ContentUpdateLevelDescriptorTag()
	{
		// The descriptor class is looked up once and cached in the static field.
		super( contentUpdateLevelDescriptorClass == null ? (contentUpdateLevelDescriptorClass = classForName("com.elmerel.cd.contentupdate.descriptors.ContentUpdateLevelDescriptor")) : contentUpdateLevelDescriptorClass );
	}

	/** Used by class variables. */
	static java.lang.Class classForName(String name)
	{
		try
		{
			return java.lang.Class.forName( name );
		}
		catch( ClassNotFoundException e )
		{
			// Rethrown as an Error so the constructor need not declare a checked exception.
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}

}
