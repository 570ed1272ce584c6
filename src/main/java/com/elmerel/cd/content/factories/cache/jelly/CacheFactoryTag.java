/*
 * Jelly tag that assembles one CacheContentFactoryImpl and registers it with the nearest enclosing
 * FactoryParent. doTag first runs the nested tags, which call back into this tag's setters to
 * store a config, converter and identifier info. Only after that are the stored values copied onto
 * the new factory. The finished factory is then added to the ancestor, so this tag must be nested
 * inside a FactoryParent.
 */
package com.elmerel.cd.content.factories.cache.jelly;

import com.elmerel.cd.content.factories.cache.CacheConfig;
import com.elmerel.cd.content.factories.cache.CacheContentFactory;
import com.elmerel.cd.content.factories.cache.CacheContentFactoryImpl;
import com.elmerel.cd.content.factories.cache.ContentIdentifierConverter;
import com.elmerel.cd.content.factories.cache.ContentIdentifierInfo;
import com.elmerel.contentfactory.jelly.FactoryParent;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;

public class CacheFactoryTag extends TagSupport implements CacheConfigParent
{
    //--------------------------------------------------------------------------
    // Tag overriden methods
    //--------------------------------------------------------------------------
    public void doTag(XMLOutput output) throws MissingAttributeException, JellyTagException
    {
        // A new factory is made on each doTag call, so repeated evaluation never reconfigures a
        // factory that was already added.
        _factory = new CacheContentFactoryImpl();
        
        // Evaluate all my child body elements.  This lets any nested
        // elements set their configuration in ourself.
        invokeBody(output);


        // Now that we know everything about ourself, configure our factory.
        _factory.setCacheConfig(_cacheConfig);
        // The three fields are not cleared at the start of doTag. A value that no child set during
        // this run stays at whatever the field held before, which is null on a fresh tag.
        _factory.setContentIdentifierConverter(_contentIdentifierConverter);
        _factory.setContentIdentifierInfo(_contentIdentifierInfo);

        // And finally, add ourself to the closest ancestor FactoryParent tag.
        FactoryParent tag = (FactoryParent) findAncestorWithClass
               (classForName("com.elmerel.contentfactory.jelly.FactoryParent"));

        // Throws a NullPointerException if there is no FactoryParent ancestor, because
        // findAncestorWithClass then returns null.
        tag.addFactory(_factory);
    }


	/**
	 * Called by a nested CacheConfigTag while invokeBody runs. A later call replaces an earlier
	 * one, so with several cacheConfig children the last one wins.
	 */
	public void setCacheConfig(CacheConfig config)
	{
		_cacheConfig = config;
	}


	public void setContentIdentifierConverter(ContentIdentifierConverter converter)
	{
		_contentIdentifierConverter = converter;
	}


	/**
	 * Called by a nested ContentIdentifierInfoTag during invokeBody. As with the config, the last
	 * call wins.
	 */
	public void setContentIdentifierInfo(ContentIdentifierInfo info)
	{
		_contentIdentifierInfo = info;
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



    //----------------------------------------------------------------------
    // INSTANCE VARIABLES
    //----------------------------------------------------------------------
	private CacheContentFactory _factory = null;

    /**
     * Holding values that children deliver during invokeBody, until doTag pushes them onto
     * _factory.
     */
    private ContentIdentifierConverter _contentIdentifierConverter;
	private CacheConfig _cacheConfig;
	private ContentIdentifierInfo _contentIdentifierInfo;



}
