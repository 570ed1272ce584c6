package com.elmerel.cd.contentupdate.jelly;

/**
 * A <code>MockPropertiesTag</code> is an implementation of the
 * <code>propertiesMerge</code> tag in the mock Jelly content update library.
 */
public class MockPropertiesTag extends DescriptorListDynamicTag
{
	// class variables
	static java.lang.Class mockPropertiesDescriptorClass;

	public MockPropertiesTag()
	{
		// The descriptor class is looked up once and cached in the static field.
		super( mockPropertiesDescriptorClass == null ? (mockPropertiesDescriptorClass = classForName("com.elmerel.cd.contentupdate.descriptors.MockPropertiesDescriptor")) : mockPropertiesDescriptorClass );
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
