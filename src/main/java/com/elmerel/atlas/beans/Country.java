package com.elmerel.atlas.beans;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A country of the atlas, with its attributes and the notes to the rows of its statistics.
 */
public class Country extends GeogType
{
    public Country(CountryIdentifier id, AtlasContentIdentifier parentId, List themes, Map attributes,
                   List rownotes)
    {
        super(id, parentId, themes);
        _attributes = Collections.unmodifiableMap(attributes);
        _rownotes = Collections.unmodifiableList(rownotes);
    }

    /**
     * @return the {@link ProfileAttribute}s by attribute type id (Integer)
     */
    public Map getAttributes()
    {
        return _attributes;
    }

    /**
     * @return the texts of the notes to the statistics rows, in the order of the rows (note 1
     *         first)
     */
    public List getRownotes()
    {
        return _rownotes;
    }

    private final Map _attributes;
    private final List _rownotes;
}
