package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * This singleton indicates that the query was spelled incorrectly.
 */
public final class SearchQuerySpelledIncorrectly
    implements Message
{
    /**
     * Constructors
     */
    private SearchQuerySpelledIncorrectly()
    {
    }

    /** Returns the singleton instance of SearchQuerySpelledIncorrectly messages */
    public static final SearchQuerySpelledIncorrectly INSTANCE = new SearchQuerySpelledIncorrectly();

    /** Used to determine an instance type */
    public static final MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(SearchQuerySpelledIncorrectly.class);

}
