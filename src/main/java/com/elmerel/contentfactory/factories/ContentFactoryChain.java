package com.elmerel.contentfactory.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * A chain of factories: an identifier goes to the first member that accepts it, in the order the
 * members were added. A member that is not a {@link ContentIdentifierFilter} accepts every
 * identifier.
 */
public class ContentFactoryChain implements ContentFactory, ContentIdentifierFilter
{
    public ContentFactoryChain()
    {
    }

    public void addFactory(ContentFactory factory)
    {
        _factories.add(factory);
    }

    public int getSize()
    {
        return _factories.size();
    }

    public ContentFactory getFactory(int index)
    {
        return (ContentFactory) _factories.get(index);
    }

    public boolean accept(ContentIdentifier cid)
    {
        return findFactory(cid) != null;
    }

    /**
     * @throws ContentFactoryException when no member accepts the identifier, or from the member
     */
    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException
    {
        ContentFactory factory = findFactory(cid);
        if (factory == null)
        {
            throw new ContentFactoryException("no content factory accepts " + cid);
        }
        return factory.getContentElement(cid);
    }

    private ContentFactory findFactory(ContentIdentifier cid)
    {
        for (int i = 0; i < _factories.size(); i++)
        {
            ContentFactory factory = (ContentFactory) _factories.get(i);
            if (!(factory instanceof ContentIdentifierFilter) || ((ContentIdentifierFilter) factory).accept(cid))
            {
                return factory;
            }
        }
        return null;
    }

    private final List _factories = new ArrayList();
}
