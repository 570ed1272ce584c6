package com.elmerel.atlas.beans;

import java.util.List;

/**
 * An ocean or sea of the atlas.
 */
public class Ocean extends GeogType
{
    public Ocean(AtlasContentIdentifier id, AtlasContentIdentifier parentId, List themes)
    {
        super(id, parentId, themes);
    }
}
