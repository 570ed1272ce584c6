package com.elmerel.cd.message;

import com.elmerel.message.Message;

/**
 *  The superclass of all search query messages.  All search query messages have
 *  the same property: query
 */
public abstract class SearchQueryMessage
    implements Message
{
    /**
     * Constructor
     */
    protected SearchQueryMessage(final String query)
    {
        // Stored as given; a null query is allowed and prints as null.
        _query = query;
    }

    /**
     * Returns the query attached to this message
     */
    public String getQuery()
    {
        return _query;
    }

    /**
     * returns the descriptive string of this message.
     */
    public String toString()
    {
        // Uses the runtime class name, so a dictionary search for cat prints as
        // com.elmerel.cd.message.SearchDictionaryRequest<query=cat>.
        return getClass().getName() + "<query=" + _query + ">";
    }

    /**
     * Internal representation of the query
     */
    private String _query = null;
}
