package com.elmerel.atlas.contentfactory.identifiers;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * The place of the atlas that an article is about, by a TOC id of the article.
 */
public class AtlasViaTocContentIdentifier extends BaseSimpleContentIdentifier
{
    public AtlasViaTocContentIdentifier()
    {
    }

    public AtlasViaTocContentIdentifier(int tocId)
    {
        _tocId = tocId;
    }

    public int getTocId()
    {
        return _tocId;
    }

    public void setTocId(int tocId)
    {
        _tocId = tocId;
    }

    private int _tocId;
}
