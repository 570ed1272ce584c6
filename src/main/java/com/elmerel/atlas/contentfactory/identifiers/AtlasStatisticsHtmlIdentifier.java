package com.elmerel.atlas.contentfactory.identifiers;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * The statistics of a place of the atlas, by its geographic id.
 */
public class AtlasStatisticsHtmlIdentifier extends BaseSimpleContentIdentifier
{
    public AtlasStatisticsHtmlIdentifier()
    {
    }

    public AtlasStatisticsHtmlIdentifier(int geogId)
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
