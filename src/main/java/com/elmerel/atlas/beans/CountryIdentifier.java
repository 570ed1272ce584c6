package com.elmerel.atlas.beans;

/**
 * A country of the atlas by its geographic id, with its name.
 */
public class CountryIdentifier extends AtlasContentIdentifier
{
    public CountryIdentifier()
    {
    }

    public CountryIdentifier(int id, String name)
    {
        super(id, name);
    }
}
