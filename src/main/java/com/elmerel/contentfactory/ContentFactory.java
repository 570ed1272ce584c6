package com.elmerel.contentfactory;

/**
 * Makes the content element for an identifier.
 */
public interface ContentFactory
{
    ContentElement getContentElement(ContentIdentifier id) throws ContentFactoryException;
}
