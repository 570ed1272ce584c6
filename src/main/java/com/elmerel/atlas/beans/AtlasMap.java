package com.elmerel.atlas.beans;

import java.io.Serializable;

/**
 * A map of the atlas: the content assembly (oecx_xml_assembly) that holds the map's image.
 */
public class AtlasMap implements Serializable
{
    public AtlasMap(int mapAssemblyId)
    {
        _mapAssemblyId = mapAssemblyId;
    }

    public int getMapAssemblyId()
    {
        return _mapAssemblyId;
    }

    private final int _mapAssemblyId;
}
