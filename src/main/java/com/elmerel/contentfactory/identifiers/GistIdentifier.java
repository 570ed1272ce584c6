package com.elmerel.contentfactory.identifiers;

import com.elmerel.contentfactory.ContentIdentifier;

/**
 * Asks for the gist (pop-up preview) of the delegate's content.
 */
public class GistIdentifier extends BaseContentIdentifierWrapper
{
    public GistIdentifier()
    {
    }

    public GistIdentifier(ContentIdentifier delegate)
    {
        super(delegate);
    }
}
