package com.elmerel.contentfactory.identifiers;

/**
 * Base of the identifiers made of plain values only (numbers and strings), each a bean property.
 */
public abstract class BaseSimpleContentIdentifier extends BaseContentIdentifier
{
    public BaseSimpleContentIdentifier()
    {
    }
}
