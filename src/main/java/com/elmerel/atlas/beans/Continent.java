/*
 * A continent place, with identifier, enclosing place and map themes all kept by GeogType.
 */
package com.elmerel.atlas.beans;

import java.util.List;

/**
 * A continent of the atlas.
 */
public class Continent extends GeogType
{
    public Continent(AtlasContentIdentifier id, AtlasContentIdentifier parentId, List themes)
    {
        super(id, parentId, themes);
    }
}
