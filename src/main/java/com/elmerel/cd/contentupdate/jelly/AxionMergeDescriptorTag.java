package com.elmerel.cd.contentupdate.jelly;

/**
 * An <code>AxionMergeDescriptorTag</code> is an implementation of the
 * <code>database</code> tag in the Jelly content update library.
 */
public class AxionMergeDescriptorTag extends DescriptorListDynamicTag
{
	// class variables
	static java.lang.Class axionMergeDescriptorClass;

	/**
	 * The descriptor class is looked up once and cached in the static field; if two threads race,
	 * both get the same Class.
	 */
	public AxionMergeDescriptorTag()
	{
		super( axionMergeDescriptorClass == null ? (axionMergeDescriptorClass = classForName("com.elmerel.cd.contentupdate.descriptors.AxionMergeDescriptor")) : axionMergeDescriptorClass );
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
