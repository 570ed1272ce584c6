/*
 * Runs search queries by casting the incoming identifier to a QueryDescriptor, logging its library
 * and query at debug level, and passing it to a delegate ContentFactory whose result is cast to a
 * HitList. The delegate is created once, in the constructor, by the subclass's
 * createContentFactory and stored for later calls. Because that call runs during superclass
 * construction, before subclass field initializers, createContentFactory must not rely on subclass
 * instance fields. accept forwards to the same delegate, so the delegate must also implement
 * ContentIdentifierFilter.
 */
package com.elmerel.cd.content.search.factories;

import com.elmerel.contentfactory.BaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.search2.core.HitList;
import com.elmerel.search2.core.QueryDescriptor;

import org.apache.log4j.Category;

/**
 * Base factory that runs searches by delegating QueryDescriptors to a ContentFactory
 * supplied by the subclass, returning the resulting HitList.
 */
public abstract class BaseSearchContentFactory extends BaseContentFactory implements ContentFactory, ContentIdentifierFilter
{
 static Class baseSearchContentFactoryClass;
    /**
     * The logger category is keyed on this class; the static Class field is filled through
     * loadClass the first time it is null.
     */
    private static final Category _log = Category.getInstance(baseSearchContentFactoryClass == null ? baseSearchContentFactoryClass = loadClass("com.elmerel.cd.content.search.factories.BaseSearchContentFactory") : baseSearchContentFactoryClass);
    
    private ContentFactory _factory = null;

    public BaseSearchContentFactory()
    {
        setFactory(createContentFactory());
    }

    /**
     * @return ContentFactory
     */
    protected abstract ContentFactory createContentFactory();

    /**
    * Creates a HitList from the QueryDescriptor by querying the delegate factory.
    * @param cid ContentIdentifier, expected to be a QueryDescriptor
    * @return ContentElement
    */
    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException
    {
        // Either cast can fail, on the identifier or on the delegate's result, and both failures
        // end up in the same ContentFactoryException.
        try
        {
            QueryDescriptor descriptor = (QueryDescriptor) cid;
            if (_log.isDebugEnabled())
            {
                _log.debug(getQueryInfo(descriptor));
            }
            // A null result from the delegate passes the cast and is returned as null.
            HitList hitList = (HitList) getFactory().getContentElement(descriptor);
            
            return hitList;
        } 
        catch (ClassCastException e)
        {
            throw new ContentFactoryException("Expected QueryDescriptor and HitList", e);
        }
    }

    /**
    * @param cid ContentIdentifier
    * @return boolean
    * @see ContentIdentifierFilter
    */
    public boolean accept(ContentIdentifier cid)
    {
        // This cast is not caught here, so a delegate that is not a ContentIdentifierFilter throws
        // ClassCastException to the caller.
        return ((ContentIdentifierFilter) getFactory()).accept(cid);
    }

    private String getQueryInfo(QueryDescriptor descriptor)
    {
        StringBuffer buf = new StringBuffer();
        buf.append("Query info: library=");
        buf.append(descriptor.getLibrary());
        buf.append("; query=");
        buf.append(descriptor.getQuery());
        return buf.toString();
    }

    /**
     * @param factory ContentFactory
     */
    protected void setFactory(ContentFactory factory)
    {
        _factory = factory;
    }

    /**
     * @return ContentFactory
     */
    private ContentFactory getFactory()
    {
        return _factory;
    }

 static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        } 
        catch (ClassNotFoundException e)
        {
            // Turning the checked exception into an Error makes a missing class fail static
            // initialization of this class.
            throw new NoClassDefFoundError(e.getMessage());
        } 
    }
}
