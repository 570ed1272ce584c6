package com.elmerel.atlas.beans;

import java.util.List;

/**
 * The world, the top place of the atlas.
 */
public class World extends GeogType
{
    public World(AtlasContentIdentifier id, AtlasContentIdentifier parentId, List themes)
    {
        super(id, parentId, themes);
    }
}
