package com.elmerel.atlas.beans;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * A place of the atlas (the world, a continent, an ocean or sea; countries and states have their
 * own subclasses) by its geographic id, with its name. Two identifiers of one class are equal when
 * their ids are; the name travels in the ebcid: URL only to be shown.
 */
public class AtlasContentIdentifier extends BaseSimpleContentIdentifier
{
    public AtlasContentIdentifier()
    {
    }

    public AtlasContentIdentifier(int id, String name)
    {
        _id = id;
        _name = name;
    }

    public int getId()
    {
        return _id;
    }

    public void setId(int id)
    {
        _id = id;
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public boolean equals(Object o)
    {
        return o != null && o.getClass() == getClass() && ((AtlasContentIdentifier) o)._id == _id;
    }

    public int hashCode()
    {
        return getClass().getName().hashCode() ^ _id;
    }

    private int _id;
    private String _name;
}
