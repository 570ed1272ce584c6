package com.elmerel.atlas.contentfactory.identifiers;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * The world data page (statistics and profile) of a place of the atlas, by its geographic id.
 */
public class WorldDataIdentifier extends BaseSimpleContentIdentifier
{
    public WorldDataIdentifier()
    {
    }

    public WorldDataIdentifier(int geoId)
    {
        _geoId = geoId;
    }

    public int getGeoId()
    {
        return _geoId;
    }

    public void setGeoId(int geoId)
    {
        _geoId = geoId;
    }

    private int _geoId;
}
