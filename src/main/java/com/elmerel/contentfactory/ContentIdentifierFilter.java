package com.elmerel.contentfactory;

/**
 * Tells whether a factory serves an identifier.
 */
public interface ContentIdentifierFilter
{
    boolean accept(ContentIdentifier id);
}
