/*
 * Jelly tag that builds a ContentIdentifierInfoImpl bean from its attributes and gives it to the
 * enclosing CacheFactoryTag. The factory tag later applies it to the factory it builds. The tag
 * only works when nested somewhere under a CacheFactoryTag.
 */
package com.elmerel.cd.content.factories.cache.jelly;

import com.elmerel.cd.content.factories.cache.ContentIdentifierInfo;
import com.elmerel.cd.content.factories.cache.ContentIdentifierInfoImpl;

import org.apache.commons.jelly.XMLOutput;
import org.apache.commons.jelly.impl.DynamicBeanTag;

public class ContentIdentifierInfoTag extends DynamicBeanTag
{

    //--------------------------------------------------------------------------
    // Tag
    //--------------------------------------------------------------------------

    public ContentIdentifierInfoTag()
    {
        // The nulls mean no attribute map, variable or method for the superclass to use.
        super(classForName("com.elmerel.cd.content.factories.cache.ContentIdentifierInfoImpl"),
                                         null, null, null);
    }

    
    public void doTag(XMLOutput output)
    {
        // The ancestor lookup is by the concrete CacheFactoryTag class, not an interface. If there
        // is no such ancestor, tag is null and the setter call throws.
        CacheFactoryTag tag = (CacheFactoryTag)
                findAncestorWithClass(classForName("com.elmerel.cd.content.factories.cache.jelly.CacheFactoryTag"));

        // Casting to the Impl class fails with ClassCastException if the superclass ever built a
        // bean of another type.
        ContentIdentifierInfo info = (ContentIdentifierInfoImpl) getBean();

        tag.setContentIdentifierInfo(info);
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
                throw new NoClassDefFoundError(e.getMessage());
        }
    }



}
