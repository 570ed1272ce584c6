package com.elmerel.cd.content.factories.cache;

import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;

/**
 * Convert a ContentIdentifier to an int for looking
 * up in the cache.
 * 
 *
 */
public interface ContentIdentifierConverter {

    /**Convert the given ContentIdentifier 
     * to an int.
     * 
     * @param id
     * @return
     */
    int convert(ContentIdentifier id) throws ContentFactoryException;
}
