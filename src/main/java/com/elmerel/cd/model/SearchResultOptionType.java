package com.elmerel.cd.model;

import java.util.Arrays;
import java.util.List;

/**
 * A type-safe enumeration of search result option types.  This will be used to specify 
 * the search option a user wants to use when doing a search.  This will also be
 * used to appropriately build the query descriptor for the search.
 *
 */
public class SearchResultOptionType
{
	///////////////////////////////////////////////////////////////////////////////
	//
	// Constants.
	//
	///////////////////////////////////////////////////////////////////////////////

	public static final SearchResultOptionType NULL = new SearchResultOptionType( "", -1 ); 
	/**
	 * Every type carries -1 as its query descriptor type; only the names tell them apart.
	 */
	public static final SearchResultOptionType TITLE = new SearchResultOptionType( "title", -1 );
	public static final SearchResultOptionType TEXT = new SearchResultOptionType( "text", -1 );

	/**
	 * NULL is left out, so getAllTypes lists only title and text.
	 */
	private static final SearchResultOptionType[] ALL_TYPES = { TITLE, TEXT };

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

	private SearchResultOptionType( String name, int queryDescriptorType ) {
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
	public String toString() { return "SearchResultOptionType<" + _name + ">"; }
}
