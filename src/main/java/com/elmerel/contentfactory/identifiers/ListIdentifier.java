package com.elmerel.contentfactory.identifiers;

import com.elmerel.contentfactory.ContentIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An ordered list of identifiers asked for together (for example the hits of a search window).
 */
public class ListIdentifier extends BaseContentIdentifier
{
    public ListIdentifier()
    {
    }

    public void add(ContentIdentifier cid)
    {
        _ids.add(cid);
    }

    /**
     * @return the identifiers in the order they were added (read-only)
     */
    public List getContentIdentifiers()
    {
        return Collections.unmodifiableList(_ids);
    }

    public boolean equals(Object o)
    {
        return o != null && o.getClass() == getClass() && _ids.equals(((ListIdentifier) o)._ids);
    }

    public int hashCode()
    {
        return _ids.hashCode();
    }

    public String toString()
    {
        return getClass().getName() + _ids;
    }

    private final List _ids = new ArrayList();
}
