/*
 * Defines a final message that carries one query string and shares an INSTANCEOF predicate that
 * matches instances of this class.
 */
package com.elmerel.cd.message;

import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class SearchQueryChangeRequest
    extends SearchQueryMessage
{
    /**
     * Constructor
     */
    public SearchQueryChangeRequest(final String query)
    {
        // SearchQueryMessage keeps the query for getQuery, and toString prints it with the runtime
        // class name, such as com.elmerel.cd.message.SearchQueryChangeRequest<query=cat>.
        super(query);
    }

    /**
     * Used to determine an instance type
     */
    public static final MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(SearchQueryChangeRequest.class);

}
