package com.elmerel.cd.content.factories.cache;

/**
 * This is the default simple implementation of {@link CacheConfig}.
 * 
 * 
 */
public class CacheConfigImpl implements CacheConfig {

    /**
     * Plain holder with no validation. The cache name goes verbatim into the SQL text as the table
     * name. A type of exactly "CLOB" reads text, and any other value reads binary.
     */
    private String _cacheName;

    private String _cacheType;

    private String _connectString;

    /**
     * Set the name of the cache - this is really the table name
     * 
     * @param string
     */
    public void setCacheName(String string) {
        _cacheName = string;
    }

    /**
     * 
     * @see com.elmerel.cd.content.factories.cache.CacheConfig#getCacheName()
     */
    public String getCacheName() {
        return _cacheName;
    }

    /**
     * Set the cache type of the cache.
     * 
     * @param cacheType
     */
    public void setCacheType(String cacheType) {
        _cacheType = cacheType;
    }

    /**
     * @see com.elmerel.cd.content.factories.cache.CacheConfig#getCacheType()
     */
    public String getCacheType() {
        return _cacheType;
    }

    /**
     * Set the JDBC connection string.
     * 
     * @param connectString
     */
    public void setConnectString(String connectString) {
        _connectString = connectString;
    }

    /**
     * @see com.elmerel.cd.content.factories.cache.CacheConfig#getConnectString()
     */
    public String getConnectString() {
        return _connectString;
    }

}
