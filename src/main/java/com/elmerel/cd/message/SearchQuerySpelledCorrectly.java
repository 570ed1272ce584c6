package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * This singleton indicates that the query was spelled correctly.
 */
public final class SearchQuerySpelledCorrectly
    implements Message
{
    /**
     * Constructors
     */
    private SearchQuerySpelledCorrectly()
    {
    }

    /** Returns the singleton instance of SearchQuerySpelledCorrectly messages */
    public static final SearchQuerySpelledCorrectly INSTANCE = new SearchQuerySpelledCorrectly();

    /** Used to determine an instance type */
    public static final MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(SearchQuerySpelledCorrectly.class);

}
