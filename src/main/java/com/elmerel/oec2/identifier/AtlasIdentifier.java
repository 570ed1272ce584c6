package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * An atlas map, stored as an assembly: the atlas id is the assembly id of the map.
 */
public class AtlasIdentifier extends BaseSimpleContentIdentifier {

    public AtlasIdentifier() {
    }

    public AtlasIdentifier(int atlasId) {
        _atlasId = atlasId;
    }

    public int getAtlasId() {
        return _atlasId;
    }

    public void setAtlasId(int atlasId) {
        _atlasId = atlasId;
    }

    private int _atlasId;
}
