/*
 * Two named constants, built through a private constructor, so these are the only instances.
 * Unlike BrowseType, there is no lookup by name.
 */
package com.elmerel.cd.model;

public class DictionaryThesaurusType
{
    private String _name;

    private DictionaryThesaurusType(String name)
    {
        _name = name;
    }

    public String getName()
    {
        return _name;
    }

    public int hashCode()
    {
        // The hash is the name's String hash. equals is inherited, so two values are equal only
        // when they are the same constant.
        return _name.hashCode();
    }

    public String toString()
    {
        // THESAURUS prints as DictionaryThesaurusType<Thesaurus>.
        return new StringBuffer().append("DictionaryThesaurusType<").append(_name).append(">").toString();
    }

    ////////////////////////  objects ///////////////////////////////////

    public final static DictionaryThesaurusType DICTIONARY = new DictionaryThesaurusType("Dictionary");

    public final static DictionaryThesaurusType THESAURUS = new DictionaryThesaurusType("Thesaurus");

}
