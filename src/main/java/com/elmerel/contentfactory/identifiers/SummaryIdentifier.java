package com.elmerel.contentfactory.identifiers;

import com.elmerel.contentfactory.ContentIdentifier;

/**
 * Asks for the short summary of the delegate's content (a search hit line, a caption).
 */
public class SummaryIdentifier extends BaseContentIdentifierWrapper
{
    public SummaryIdentifier()
    {
    }

    public SummaryIdentifier(ContentIdentifier delegate)
    {
        super(delegate);
    }
}
