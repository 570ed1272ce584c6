package com.elmerel.contentfactory.identifiers;

import com.elmerel.contentfactory.ContentIdentifier;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Asks for the full page of the delegate's content. The search query to highlight, the anchor to
 * scroll to and the library the page is shown in go with the request but are not part of its
 * identity.
 */
public class PageIdentifier extends BaseContentIdentifierWrapper implements LibraryIdentifier
{
    private static final Set TRANSIENT_PROPS =
        Collections.unmodifiableSet(new HashSet(Arrays.asList(new String[] {"query", "anchor", "libraryName"})));

    public PageIdentifier()
    {
    }

    public PageIdentifier(ContentIdentifier delegate)
    {
        super(delegate);
    }

    public Set transientBeanProperties()
    {
        return TRANSIENT_PROPS;
    }

    public String getQuery()
    {
        return _query;
    }

    public void setQuery(String query)
    {
        _query = query;
    }

    /**
     * @return the name of the anchor in the page, without '#'
     */
    public String getAnchor()
    {
        return _anchor;
    }

    public void setAnchor(String anchor)
    {
        _anchor = anchor;
    }

    public String getLibraryName()
    {
        return _libraryName;
    }

    public void setLibraryName(String libraryName)
    {
        _libraryName = libraryName;
    }

    private String _query;
    private String _anchor;
    private String _libraryName;
}
