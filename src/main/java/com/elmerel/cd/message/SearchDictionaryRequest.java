/*
 * Defines a final message that carries one query string, stored by SearchQueryMessage, and shares
 * an INSTANCEOF predicate that matches instances of this class.
 */
package com.elmerel.cd.message;

import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class SearchDictionaryRequest
    extends SearchQueryMessage
{
    /**
     * Constructor
     */
    public SearchDictionaryRequest(final String query)
    {
        // A null query is kept and prints as query=null in toString.
        super(query);
    }

    /**
     * Used to determine an instance type
     */
    public static final MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(SearchDictionaryRequest.class);

}
