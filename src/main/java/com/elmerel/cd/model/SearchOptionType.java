package com.elmerel.cd.model;

import java.util.Arrays;
import java.util.List;

/**
 * A type-safe enumeration of search option types.  This will be used to specify 
 * the search option a user wants to use when doing a search.  This will also be
 * used to appropriately build the query descriptor for the search.
 *
 */
public class SearchOptionType
{
	///////////////////////////////////////////////////////////////////////////////
	//
	// Constants.
	//
	///////////////////////////////////////////////////////////////////////////////

	public static final SearchOptionType ALL = new SearchOptionType( "All", -1 );
	/**
	 * Every type carries -1 as its query descriptor type; only the names tell them apart.
	 */
	public static final SearchOptionType ANY = new SearchOptionType( "Any", -1 );
	public static final SearchOptionType EXACT = new SearchOptionType( "Exact", -1 );
	public static final SearchOptionType NULL = new SearchOptionType( "", -1 ); 

	/**
	 * NULL is left out, so getAllTypes lists only All, Any and Exact.
	 */
	private static final SearchOptionType[] ALL_TYPES = { ALL, ANY, EXACT };

	///////////////////////////////////////////////////////////////////////////////
	//
	// Properties.
	//
	///////////////////////////////////////////////////////////////////////////////

	private String _name;
	private int _queryDescriptorType;

	///////////////////////////////////////////////////////////////////////////////
	//
	// Get All Types.
	//
	///////////////////////////////////////////////////////////////////////////////

	public static List getAllTypes() {
		// The list is backed by ALL_TYPES: set() writes into the array, and add or remove throw
		// UnsupportedOperationException.
		return Arrays.asList( ALL_TYPES );
	}

	///////////////////////////////////////////////////////////////////////////////
	//
	// Constructor.
	//
	///////////////////////////////////////////////////////////////////////////////

	private SearchOptionType( String name, int queryDescriptorType ) {
		_name = name;
		_queryDescriptorType = queryDescriptorType;
	}

	///////////////////////////////////////////////////////////////////////////////
	//
	// Get this type's properties.
	//
	///////////////////////////////////////////////////////////////////////////////

	public String getName() { return _name; }
	public int getQueryDescriptorType() { return _queryDescriptorType; }

	///////////////////////////////////////////////////////////////////////////////
	//
	// Object overrides.
	//
	///////////////////////////////////////////////////////////////////////////////

	public int hashCode() { return _name.hashCode(); }
	/**
	 * hashCode is overridden without equals, so comparison is by identity. That holds because the
	 * private constructor limits instances to these constants.
	 */
	public String toString() { return "SearchOptionType<" + _name + ">"; }
}
