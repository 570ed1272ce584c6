/*
 * Pairs a hit list with the content type it belongs to, so a listener can tell which kind of
 * content the results are for. INSTANCEOF is the predicate that listeners register with, and it is
 * built from the class loaded and cached during static initialization.
 */
package com.elmerel.cd.message;

import com.elmerel.cd.content.search.elements.HitListContent;
import com.elmerel.cd.model.ContentType;
import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public class SearchResultsAvailable implements Message
{
    public SearchResultsAvailable(ContentType contentType, HitListContent searchResults)
    {
        _contentType = contentType;
        _searchResults = searchResults;
    }

    /**
     * indicates the type of the content associated with these search results.
     */
    public ContentType getContentType()
    {
        return _contentType;
    }

    /**
     * return the available search results.
     */
    public HitListContent getSearchResults()
    {
        return _searchResults;
    }



    /**
     * cachedClass is null while this runs, so loadClass is called and its result is stored for
     * later use.
     */
    public static final MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate((SearchResultsAvailable.cachedClass != null) ? SearchResultsAvailable.cachedClass :
                                              (SearchResultsAvailable.cachedClass = loadClass("com.elmerel.cd.message.SearchResultsAvailable")));
    private ContentType _contentType;
    private HitListContent _searchResults;
    /**
     * Keep this without an initializer, because one would run after INSTANCEOF and reset the
     * cached class.
     */
    static Class cachedClass;
/**
 * ClassNotFoundException is rethrown as NoClassDefFoundError because a static field initializer
 * cannot throw checked exceptions.
 */
static Class loadClass(String className) {
    try {
        return Class.forName(className);
    } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
}

}
