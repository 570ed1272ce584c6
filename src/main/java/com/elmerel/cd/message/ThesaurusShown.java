package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * This message indicates that the thesaurus has been made visible
 */
public final class ThesaurusShown
    implements Message
{
    /**
     * Constructors
     */
    private ThesaurusShown()
    {
    }

    /** Returns the singleton instance of ThesaurusShown messages */
    public static final ThesaurusShown INSTANCE = new ThesaurusShown();

    /** Used to determine an instance type */
    public static final MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(ThesaurusShown.class);

}
