package com.elmerel.cd.contentupdate.jelly;

/**
 * An <code>IndexMergeDescriptorTag</code> is an implementation of the
 * <code>searchIndex</code> tag in the Jelly content update library.
 */
public class IndexMergeDescriptorTag extends DescriptorListDynamicTag
{
	// class variables
	static java.lang.Class indexMergeDescriptorClass;

	public IndexMergeDescriptorTag()
	{
		// The descriptor class is looked up once and cached in the static field.
		super( indexMergeDescriptorClass == null ? (indexMergeDescriptorClass = classForName("com.elmerel.cd.contentupdate.descriptors.IndexMergeDescriptor")) : indexMergeDescriptorClass );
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
