package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * This singleton indicates that the dictionary should go visible.
 */
public final class ShowDictionaryRequest
    implements Message
{
    /**
     * Constructors
     */
    private ShowDictionaryRequest()
    {
    }

    /** Returns the singleton instance of ShowDictionaryRequests */
    public static final ShowDictionaryRequest INSTANCE = new ShowDictionaryRequest();

    /** Used to determine an instance type */
    public static final MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(ShowDictionaryRequest.class);

}
