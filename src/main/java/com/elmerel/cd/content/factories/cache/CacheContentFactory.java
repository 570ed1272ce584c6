package com.elmerel.cd.content.factories.cache;

import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentIdentifierFilter;

/**
 * This interface specifies a content factory implementation that retrieves its content from a CLOB or a BLOB
 * cache.
 * 
 */
public interface CacheContentFactory extends ContentFactory, ContentIdentifierFilter {

    /**
     * The CLOB cache type
     */
    String CLOB_CACHE = "CLOB";

    /**
     * The BLOB cache type
     */
    String BLOB_CACHE = "BLOB";

    /**
     * Setter to set the specification of the ContentIdentifier
     * 
     * @param info
     *                   ContentIdentifierInfo implementation
     */
    public void setContentIdentifierInfo(ContentIdentifierInfo info);

    /**
     * Setter to set the cache configuration
     * 
     * @param cacheConfig
     *                   CacheConfig implementation
     */
    public void setCacheConfig(CacheConfig cacheConfig);

    /**
     * Setter to set the ContentIdentifierConverter
     * 
     * @param converter
     *                   ContentIdentifierConverter implementation
     */
    public void setContentIdentifierConverter(ContentIdentifierConverter converter);

}
