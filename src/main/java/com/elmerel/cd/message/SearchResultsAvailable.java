package com.elmerel.cd.message;

import com.elmerel.cd.content.search.elements.HitListContent;
import com.elmerel.cd.model.ContentType;
import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 *  Message indicating that search results are available
 *
 *  Has two properties: ContentType and the search results
 */
public class SearchResultsAvailable
    implements Message
{
    /**
     * Constructor
     */
    public SearchResultsAvailable(final ContentType contentType, final HitListContent searchResults)
    {
        // Both values are stored by reference with no null check, so receivers share the caller's
        // HitListContent object.
        _contentType = contentType;
        _searchResults = searchResults;
    }

    /**
     * Returns the content type attached to this message
     */
    public ContentType getContentType()
    {
        return _contentType;
    }

    /**
     * Returns the search results attached to this message
     */
    public HitListContent getSearchResults()
    {
        return _searchResults;
    }

    /**
     * returns the descriptive string of this message.
     */
    public String toString() {
        // Only the content type is printed; the search results never appear in the string, however
        // large they are.
        return getClass().getName() + "<" + _contentType + ">";
    }

    /**
     * Used to determine an instance type
     */
    public static final MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(SearchResultsAvailable.class);

    /**
     * Internal representation of the content type of these search results
     */
    private ContentType _contentType = null;

    /**
     * Internal representation of the search results
     */
    private HitListContent _searchResults = null;
}
