package com.elmerel.cd.contentupdate.jelly;

/**
 * An <code>UpdateMessageDescriptorTag</code> is an implementation of the
 * <code>updateMessage</code> tag in the Jelly content update library.
 */
public class UpdateMessageDescriptorTag extends DescriptorListDynamicTag
{
	// class variables
	static java.lang.Class updateMessageDescriptorClass;

	public UpdateMessageDescriptorTag()
	{
		// The descriptor class is looked up once and cached in the static field.
		super( updateMessageDescriptorClass == null ? (updateMessageDescriptorClass = classForName("com.elmerel.cd.contentupdate.descriptors.UpdateMessageDescriptor")) : updateMessageDescriptorClass );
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
