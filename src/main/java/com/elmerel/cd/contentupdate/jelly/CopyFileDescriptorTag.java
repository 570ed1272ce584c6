package com.elmerel.cd.contentupdate.jelly;

/**
 * A <code>CopyFileDescriptorTag</code> is an implementation of the
 * <code>copyFile</code> tag in the Jelly content update library.
 */
public class CopyFileDescriptorTag extends DescriptorListDynamicTag
{
	// class variables
	static java.lang.Class copyFileDescriptorClass;

	public CopyFileDescriptorTag()
	{
		// The descriptor class is looked up once and cached in the static field.
		super( copyFileDescriptorClass == null ? (copyFileDescriptorClass = classForName("com.elmerel.cd.contentupdate.descriptors.CopyFileDescriptor")) : copyFileDescriptorClass );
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
