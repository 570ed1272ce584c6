package com.elmerel.contentfactory.identifiers;

/**
 * Identifies the timeline of a library (library id in lower case, e.g. "eb").
 */
public class TimelineIdentifier extends BaseSimpleContentIdentifier
{
    public TimelineIdentifier()
    {
    }

    public TimelineIdentifier(String libraryStr)
    {
        _libraryStr = libraryStr;
    }

    public String getLibraryStr()
    {
        return _libraryStr;
    }

    public void setLibraryStr(String libraryStr)
    {
        _libraryStr = libraryStr;
    }

    private String _libraryStr;
}
