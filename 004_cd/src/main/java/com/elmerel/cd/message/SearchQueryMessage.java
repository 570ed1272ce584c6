/*
 * Base for messages carrying a query string. BaseSearchModel casts incoming search requests to
 * this type to read the query.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;

public abstract class SearchQueryMessage
    implements Message
{
    protected SearchQueryMessage(String query) { _query = query; }

    /**
     * returns the associated query.
     */
    public String getQuery() { return _query; }
    private String _query = null;
}
