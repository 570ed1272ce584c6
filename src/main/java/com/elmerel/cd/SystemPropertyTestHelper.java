package com.elmerel.cd;

import com.elmerel.cd.util.LangUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
* This is a simple helper class that makes it easy to provide a test
* and teardown that manipulates system properties.
*/
public class SystemPropertyTestHelper
{
	/**
	 * Keyed by property name, so registering a name twice keeps only the last test value.
	 */
	private Map _properties = new HashMap();

	/**
	* Registers a property and the "test" value that will be used for it.
	*/
	public void addProperty( String name, String value )
	{
		_properties.put( name, new PropertyInfo( value) );
	}

	/**
	* Saves off any existing property and sets it with the defined testValue.
	*/
	public void setUp() throws Exception
	{
		Iterator itr = _properties.keySet().iterator();

		while( itr.hasNext() )
		{
			String propName = (String) itr.next();
			PropertyInfo info = (PropertyInfo) _properties.get( propName );
			// The current value is saved before it is overwritten so tearDown can restore it; a
			// property that was unset is saved as null.
			info.origProperty = System.getProperty( propName );
			LangUtil.setSystemProperty( propName, info.testProperty );
		}
	}  // end method


	/**
	* Resets any existing property that had been set during the setup call.
	*/
	public void tearDown() throws Exception
	{
		Iterator itr = _properties.keySet().iterator();

		while( itr.hasNext() )
		{
			String propName = (String) itr.next();
			PropertyInfo info = (PropertyInfo) _properties.get( propName );
			// Restores what setUp saved, passing null for properties that were unset; called
			// without setUp, every value passed is null.
			LangUtil.setSystemProperty( propName, info.origProperty );
		}
	}  // end method

	private class PropertyInfo
	{
		String origProperty;
		String testProperty;

		public PropertyInfo( String testProperty )
		{
			this.testProperty = testProperty;
		}
	}  // end inner class
}  // end class

/* end file */
