package com.elmerel.contentfactory.identifiers;

import com.elmerel.contentfactory.ContentIdentifier;

/**
 * An identifier that asks for another identifier's content in a given form (a page, a summary, a
 * gist). Its identity is the wrapped (delegate) identifier and the wrapper's class.
 */
public abstract class BaseContentIdentifierWrapper extends BaseContentIdentifier
{
    public BaseContentIdentifierWrapper()
    {
    }

    public BaseContentIdentifierWrapper(ContentIdentifier delegate)
    {
        _delegate = delegate;
    }

    public ContentIdentifier getDelegateContentIdentifier()
    {
        return _delegate;
    }

    public void setDelegateContentIdentifier(ContentIdentifier delegate)
    {
        _delegate = delegate;
    }

    private ContentIdentifier _delegate;
}
