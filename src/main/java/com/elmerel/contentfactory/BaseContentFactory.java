package com.elmerel.contentfactory;

/**
 * Base of the factories that a chain holds.
 */
public abstract class BaseContentFactory implements ContentFactory
{
    public BaseContentFactory()
    {
    }
}
