package com.elmerel.atlas.beans;

/**
 * A state or province of the atlas by its geographic id, with its name.
 */
public class StateIdentifier extends AtlasContentIdentifier
{
    public StateIdentifier()
    {
    }

    public StateIdentifier(int id, String name)
    {
        super(id, name);
    }
}
