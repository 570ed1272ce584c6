/*
 * Defines a fixed set of dictionary search options, each pairing a name with a key that goes into
 * the search query. Because the constructor is private, the constants here are the only instances.
 * getAllTypes lists the six selectable options in declaration order and leaves out NULL and NONE,
 * both of which have an empty name and key.
 */
package com.elmerel.cd.model;

import java.util.Arrays;
import java.util.List;

/**
 * Enumerated type for the dictionary search options
 */
public class DictionaryOptionType
{
    public static final DictionaryOptionType NULL         = new DictionaryOptionType("", "");
    public static final DictionaryOptionType MAIN_ENTRY   = new DictionaryOptionType("Main Entry", "va");
    public static final DictionaryOptionType DEFINITION   = new DictionaryOptionType("Definition", "df");
    public static final DictionaryOptionType ETYMOLOGY    = new DictionaryOptionType("Etymology", "et");
    public static final DictionaryOptionType FUNCTION     = new DictionaryOptionType("Function", "fl");
    public static final DictionaryOptionType RHYME        = new DictionaryOptionType("Rhyme", "rh");
    /**
     * Shares its key with MAIN_ENTRY, so a query built for either option is the same.
     */
    public static final DictionaryOptionType WILDCARD     = new DictionaryOptionType("Wildcard", "va");
    public static final DictionaryOptionType NONE         = new DictionaryOptionType("", "");

    private static final DictionaryOptionType[] ALL_TYPES =
    {
        DictionaryOptionType.MAIN_ENTRY, DictionaryOptionType.DEFINITION,
        DictionaryOptionType.ETYMOLOGY, DictionaryOptionType.FUNCTION,
        DictionaryOptionType.RHYME, DictionaryOptionType.WILDCARD,
    };

    public static List getAllTypes() {
        // Arrays.asList gives a fixed-size list backed by ALL_TYPES, so add and remove throw
        // UnsupportedOperationException.
        return Arrays.asList(ALL_TYPES);
    }
    
    private String _name;
    private String _searchKey;
    
    /**
     * @param name - the name of this option
     * @param searchKey - the key to use in the search query for this option type
     */
    private DictionaryOptionType(final String name, final String searchKey) {
        _name = name;
        _searchKey = searchKey;
    }
    
    public String getName() {
        return _name;
    }
    
    /**
     * @return the key to use in the search query
     */
    public String getSearchKey() {
        return _searchKey;
    }
    
    /**
     * Built from the name alone, so NULL and NONE hash to the same value.
     */
    public int hashCode() {
        return _name.hashCode();
    }
    
    public String toString() {
        return "DictionaryOptionType<" + _name + ">";
    } 
    
}
