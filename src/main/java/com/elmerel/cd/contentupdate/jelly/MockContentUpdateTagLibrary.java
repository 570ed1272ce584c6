package com.elmerel.cd.contentupdate.jelly;

/**
 * A <code>MockContentUpdateTagLibrary</code> is used in unit testing.
 * 
 */
public class MockContentUpdateTagLibrary extends ContentUpdateTagLibrary
{
	public MockContentUpdateTagLibrary()
	{
		// The superclass constructor has already registered the real tags; this adds one test tag.
		registerTag( "propertiesMerge", MockPropertiesTag.class );
	}

}
