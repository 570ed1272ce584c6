/*
 * Contract for any Jelly tag that can take a CacheConfig from a nested cacheConfig tag and keep
 * it.
 */
package com.elmerel.cd.content.factories.cache.jelly;

import com.elmerel.cd.content.factories.cache.CacheConfig;

public interface CacheConfigParent
{
    //--------------------------------------------------------------------------
    // CacheConfigParent interface
    //--------------------------------------------------------------------------

    public void setCacheConfig(CacheConfig config);


}
