package com.elmerel.cd.contentupdate.jelly;

/**
 * A <code>DeleteInstallationDirectoryDescriptorTag</code> is an implementation of the
 * <code>deleteDirectory</code> tag in the Jelly content update library.
 */
public class DeleteInstallationDirectoryDescriptorTag extends DescriptorListDynamicTag
{
	// class variables
	static java.lang.Class deleteInstallationDirectoryDescriptorClass;

	public DeleteInstallationDirectoryDescriptorTag()
	{
		// The descriptor class is looked up once and cached in the static field.
		super( deleteInstallationDirectoryDescriptorClass == null ? (deleteInstallationDirectoryDescriptorClass = classForName("com.elmerel.cd.contentupdate.descriptors.DeleteInstallationDirectoryDescriptor")) : deleteInstallationDirectoryDescriptorClass );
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
