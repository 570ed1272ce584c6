package com.elmerel.atlas.beans;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A state or province of the atlas, with its attributes.
 */
public class State extends GeogType
{
    public State(StateIdentifier id, AtlasContentIdentifier parentId, List themes, Map attributes)
    {
        super(id, parentId, themes);
        _attributes = Collections.unmodifiableMap(attributes);
    }

    /**
     * @return the {@link ProfileAttribute}s by attribute type id (Integer)
     */
    public Map getAttributes()
    {
        return _attributes;
    }

    private final Map _attributes;
}
