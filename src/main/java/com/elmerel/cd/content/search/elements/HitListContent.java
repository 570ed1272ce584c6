/*
 * Wraps a HitList as a ContentElement, forwarding mime type, identifier and total count straight
 * to it. getResult pairs a single hit with the query string through TupleFactory. The list is held
 * by reference, set once in the constructor. With a null list, every accessor except getHitList
 * throws NullPointerException.
 */
package com.elmerel.cd.content.search.elements;

import com.elmerel.cd.content.tuples.ContentIdentifierTuple;
import com.elmerel.cd.content.tuples.TupleFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.search2.core.HitList;

import org.apache.log4j.Category;

/**
 * A ContentElement that holds hit list results.
 */
public class HitListContent implements ContentElement
{
    private HitList _hitList = null;    
 static Class hitListContentClass;
    private static final Category _log = Category.getInstance(hitListContentClass == null ? hitListContentClass = loadClass("com.elmerel.cd.content.search.elements.HitListContent") : hitListContentClass);

    public HitListContent(HitList hitList)
    {
        _hitList = hitList;
        // The message string, which calls the list's toString, is built only when debug logging is
        // enabled.
        if (_log.isDebugEnabled())
        {
            _log.debug("constructed HitListContent from HitList: " + hitList);
        }
    }

    public String getMimeType()
    {
        return _hitList.getMimeType();
    }

    /**
    * @return HitList This content's hitList.
    */
    public HitList getHitList()
    {
        return _hitList;
    }
    
    public ContentIdentifier getContentIdentifier()
    {
        return _hitList.getContentIdentifier();
    }
    
    /**
    * @return ContentIdentifierTuple The n<sup>th</sup> hit paired with the query.
    */
    public ContentIdentifierTuple getResult(int index) throws IndexOutOfBoundsException
    {
        // The hit is fetched before the query is read, so a bad index fails before the descriptor
        // is touched.
        ContentIdentifier sr = _hitList.getHit(index);
        // The query is read from the list's descriptor on each call, so every tuple from one list
        // carries the same query text.
        String query = _hitList.getQueryDescriptor().getQuery();
        return TupleFactory.makeTuple(sr, query);
            
    }
    
    public int getTotalResultCount()
    {
        return _hitList.getTotalHitCount();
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
