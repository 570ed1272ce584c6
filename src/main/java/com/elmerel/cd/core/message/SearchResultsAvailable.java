/*
 * Message carrying search results for one content type; the untyped map is stored by reference, so
 * receivers see the sender's map itself, and INSTANCEOF matches this class for subscriptions.
 */
package com.elmerel.cd.core.message;

import com.elmerel.cd.model.ContentType;
import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

import java.util.Map;

public class SearchResultsAvailable implements Message
{
    public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(SearchResultsAvailable.class);

    private Map _searchResults;
    private ContentType _contentType;

    public SearchResultsAvailable(ContentType contentType, Map searchResults)
    {
        _searchResults = searchResults;
        _contentType = contentType;
    }

    public ContentType getContentType()
    {
        return _contentType;
    }

    public Map getSearchResults()
    {
        return _searchResults;
    }
}
