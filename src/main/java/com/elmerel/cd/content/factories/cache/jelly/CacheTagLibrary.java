/*
 * Jelly tag library that maps three tag names to their tag classes. The names are cacheConfig,
 * factory and identifierInfo. The constructor registers each class, looking it up by name only the
 * first time. After that it reuses the Class objects kept in static fields, which every instance
 * of the library shares.
 */
package com.elmerel.cd.content.factories.cache.jelly;

import org.apache.commons.jelly.TagLibrary;

public class CacheTagLibrary extends TagLibrary
{
    //==========================================================================
    // CONSTRUCTORS
    //==========================================================================


       //-------------------------------------------------------------------------------
       // CacheTagLibrary:
       //-------------------------------------------------------------------------------
       // DESCRIPTION:
       // Noarg Constructor that simply registers all of our Jelly tags with the superclass
       //-------------------------------------------------------------------------------
       public CacheTagLibrary()
       {
               // The conditional assigns the static field only while it is null. The first
               // constructor call loads the class and later ones reuse the cached value.
               registerTag("cacheConfig", cacheConfigTagClass == null ? (cacheConfigTagClass = classForName("com.elmerel.cd.content.factories.cache.jelly.CacheConfigTag")) : cacheConfigTagClass);
               registerTag("factory", cacheFactoryTagClass == null ? (cacheFactoryTagClass = classForName("com.elmerel.cd.content.factories.cache.jelly.CacheFactoryTag")) : cacheFactoryTagClass);
               registerTag("identifierInfo", contentIdentifierInfoTagClass == null ? (contentIdentifierInfoTagClass = classForName("com.elmerel.cd.content.factories.cache.jelly.ContentIdentifierInfoTag")) : contentIdentifierInfoTagClass);
       }


       //-------------------------------------------------------------------------------
       // classForName:
       //-------------------------------------------------------------------------------
       // DESCRIPTION:
       // Simple method that determines the java.lang.Class for a given FQN.
       //-------------------------------------------------------------------------------
       static Class classForName(String className)
       {
               // Package-private, so the tag library's helpers in this package could call it too.
               try
               {
                       return Class.forName(className);
               }
               catch(ClassNotFoundException e)
               {
                       // A missing class surfaces as NoClassDefFoundError during construction
                       // rather than as a checked exception. The library cannot be built unless
                       // all three tag classes are present.
                       throw new NoClassDefFoundError(e.getMessage());
               }
       }

    //==========================================================================
    // STATIC MEMBERS
    //==========================================================================

    // Cached tag classes that the constructor registers with this TagLibrary.
    static Class cacheConfigTagClass;
    /**
     * Null until the first CacheTagLibrary is constructed.
     */
    static Class cacheFactoryTagClass;
    static Class contentIdentifierInfoTagClass;

}
