/*
 * A fixed set of navigator kinds, each with an internal name used for lookup and a text for
 * display. The private constructor means the constants declared here are the only instances, and
 * equals is not overridden, so two references match only when they are the same constant.
 * getTypeForName maps a stored name back to its constant, and getStartupNavigator always answers
 * the search kind.
 */
package com.elmerel.cd.model;

/**
 * A model the LeftPane type-safe enumeration.
 *
 */
public class NavigatorType
{
	///////////////////////////////////////////////////////////////////////////////
	//
	// Constant.
	//
	///////////////////////////////////////////////////////////////////////////////

	public static final NavigatorType NULL = new NavigatorType( "null",  "" );
	public static final NavigatorType BLANK = new NavigatorType( "blank",  "" );
	public static final NavigatorType SEARCH = new NavigatorType( "search", "Search" );
	public static final NavigatorType BROWSE = new NavigatorType( "browse", "Browse" );
	public static final NavigatorType DICTIONARY = new NavigatorType( "dictionary", "Dictionary & Thesaurus" );

	/**
	 * Lookup table for getTypeForName, scanned in this order; NULL is not in it, so the name
	 * "null" finds nothing and returns null rather than the NULL constant, while BLANK is found by
	 * "blank".
	 */
	private static final NavigatorType[] ALL_TYPES = { SEARCH, BROWSE, DICTIONARY, BLANK };

	///////////////////////////////////////////////////////////////////////////////
	//
	// Properties.
	//
	///////////////////////////////////////////////////////////////////////////////

	private String _name;
	private String _displayText;

	///////////////////////////////////////////////////////////////////////////////
	//
	// Get NavigatorType for specified name.
	//
	///////////////////////////////////////////////////////////////////////////////

	/**
	 * Gets the NavigatorType for the specified name.
	 *
	 * @param name the name of the navigator type to return.
	 * @return the navigator type.
	 */
	public static NavigatorType getTypeForName( String name )
	{
		// Linear scan that compares each constant's name to the argument; a null argument never
		// matches, because String.equals returns false for null.
		for ( int i = 0; i < ALL_TYPES.length; i++ ) {
			if ( ALL_TYPES[i].getName().equals( name ) ) {
				return ALL_TYPES[i];
			}
		}
		// With no match the result is a plain null, not NULL or BLANK, so callers must check for
		// it.
		return null;
	}

	///////////////////////////////////////////////////////////////////////////////
	//
	// Get the NavigatorType used at startup.
	//
	///////////////////////////////////////////////////////////////////////////////

	public static NavigatorType getStartupNavigator() {
		return SEARCH;
	}

	///////////////////////////////////////////////////////////////////////////////
	//
	// Constructor.
	//
	///////////////////////////////////////////////////////////////////////////////

	private NavigatorType( String name, String displayText ) {
		// Reached only from the constant initializers above.
		_name = name;
		_displayText = displayText;
	}

	///////////////////////////////////////////////////////////////////////////////
	//
	// Get this type's properties.
	//
	///////////////////////////////////////////////////////////////////////////////

	public String getName() { return _name; }
	public String getDisplayText() { return _displayText; }

	///////////////////////////////////////////////////////////////////////////////
	//
	// Object overrides.
	//
	///////////////////////////////////////////////////////////////////////////////

	public int hashCode() { return _name.hashCode(); }
	public String toString() { return "NavigatorType<" + _name + ">"; }
}
