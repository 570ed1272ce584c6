/*
 * Jelly tag that builds a CacheConfigImpl bean from its attributes and hands it to the nearest
 * enclosing tag that implements CacheConfigParent. The superclass creates and fills the bean, and
 * doTag passes it upward. The tag must therefore sit inside such a parent.
 */
package com.elmerel.cd.content.factories.cache.jelly;

import com.elmerel.cd.content.factories.cache.CacheConfig;

import org.apache.commons.jelly.XMLOutput;
import org.apache.commons.jelly.impl.DynamicBeanTag;

public class CacheConfigTag extends DynamicBeanTag
{


    //--------------------------------------------------------------------------
    // CacheConfigTag methods
    //--------------------------------------------------------------------------
    public CacheConfigTag()
    {
        // The bean class is looked up by name. The three nulls give the superclass no attribute
        // map, variable name or method to invoke.
        super(classForName("com.elmerel.cd.content.factories.cache.CacheConfigImpl"),
                                         null, null, null);
    }


    //--------------------------------------------------------------------------
    // Tag overriden methods
    //--------------------------------------------------------------------------

    public void doTag(XMLOutput output)
    {
        CacheConfigParent tag;
        CacheConfig cache;


        // Walks up the tag tree to the closest ancestor implementing CacheConfigParent. If none
        // exists, the result is null and the call below throws a NullPointerException.
        tag = (CacheConfigParent) findAncestorWithClass
                             (classForName("com.elmerel.cd.content.factories.cache.jelly.CacheConfigParent"));

        // The superclass has already set the tag's attributes as properties on this bean before
        // doTag runs.
        cache = (CacheConfig) getBean();

        tag.setCacheConfig(cache);
    }

    //--------------------------------------------------------------------------
    // Helper methods
    //--------------------------------------------------------------------------

    private static Class classForName(String className)
    {
        try
        {
                return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
                // Rethrowing as an unchecked Error lets the constructor call this without
                // declaring a checked exception.
                throw new NoClassDefFoundError(e.getMessage());
        }
    }



}
