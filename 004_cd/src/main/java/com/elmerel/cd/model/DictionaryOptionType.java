/*
 * Fixed set of dictionary search options, each pairing a display name with a search key that
 * DictionarySearchModel inserts into its query text. The constructor is private, so only these
 * constants exist and DictionarySearchModel compares them by identity. hashCode uses the name.
 */
package com.elmerel.cd.model;

import java.util.Arrays;
import java.util.List;

public class DictionaryOptionType
{
    /**
     * Not included in ALL_TYPES, so getAllTypes never lists it.
     */
    public static final DictionaryOptionType NULL = new DictionaryOptionType("", "");

    public static final DictionaryOptionType MAIN_ENTRY = new DictionaryOptionType("Main Entry", "va");
    public static final DictionaryOptionType DEFINITION = new DictionaryOptionType("Definition", "df");
    public static final DictionaryOptionType ETYMOLOGY = new DictionaryOptionType("Etymology", "et");
    public static final DictionaryOptionType FUNCTION = new DictionaryOptionType("Function", "fl");
    public static final DictionaryOptionType RHYME = new DictionaryOptionType("Rhyme", "rh");
    /**
     * Shares its search key with MAIN_ENTRY and differs only by name.
     */
    public static final DictionaryOptionType WILDCARD = new DictionaryOptionType("Wildcard", "va");

    private static final DictionaryOptionType[] ALL_TYPES =
            { MAIN_ENTRY, DEFINITION, ETYMOLOGY, FUNCTION, RHYME, WILDCARD };

    public static List getAllTypes()
    {
        // Returns a fixed-size list backed by the array, so add and remove throw
        // UnsupportedOperationException.
        return Arrays.asList(ALL_TYPES);
    }

    private DictionaryOptionType(String name, String searchKey)
    {
        _name = name;
        _searchKey = searchKey;
    }

    public String getName()
    {
        return _name;
    }

    public String getSearchKey()
    {
        return _searchKey;
    }

    public int hashCode()
    {
        return _name.hashCode();
    }

    private String _name;
    private String _searchKey;

    public String toString()
    {
        return "DictionaryOptionType<" + _name + ">";
    }

}
