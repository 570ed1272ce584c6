package com.elmerel.cd.content.factories.cache;

/**
 * This interface is used as a placeholder interface for finding proper cache
 * keys from toc ids - i.e., this is used to match up a toc id with the primary
 * key for either the text or image content caches i CD250.
 * 
 *  
 */
public interface TocToCacheKeyContentIdentifierConverter extends
                        ContentIdentifierConverter {

    /**
     * Get the JDBC connect string
     * @return the JDBC connect string
     */
    public String getConnectString();


}
