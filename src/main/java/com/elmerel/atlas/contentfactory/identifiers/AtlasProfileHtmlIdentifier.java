package com.elmerel.atlas.contentfactory.identifiers;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * The profile (flag, facts) of a country or state of the atlas, by its geographic id.
 */
public class AtlasProfileHtmlIdentifier extends BaseSimpleContentIdentifier
{
    public AtlasProfileHtmlIdentifier()
    {
    }

    public AtlasProfileHtmlIdentifier(int geogId)
    {
        _geogId = geogId;
    }

    public int getGeogId()
    {
        return _geogId;
    }

    public void setGeogId(int geogId)
    {
        _geogId = geogId;
    }

    private int _geogId;
}
