package com.elmerel.cd.content.factories.cache;

/**
 * This interface specifies the cache configuration. There are two types of caches that can be used: a CLOB and a BLOB cache. 
 * 
 */
public interface CacheConfig {

    /**
     * Get the cache name. This is really used as the table name.
     * 
     * @return
     */
    public String getCacheName();
    /**
     * Get the cache type. Can be <code>CLOB</code> or <code>BLOB</code>
     * 
     * @return
     */
    public String getCacheType();

    /**
     * Get the JDBC connect string
     * @return
     */
    public String getConnectString();
    
}
