package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * This singleton indicates that the advance search panel should be displayed.
 */
public final class ShowAdvanceSearchRequest
    implements Message
{
    /**
     * Constructors
     */
    private ShowAdvanceSearchRequest()
    {
    }

    /** Returns the singleton instance of ShowAdvanceSearchRequest messages */
    public static final ShowAdvanceSearchRequest INSTANCE = new ShowAdvanceSearchRequest();

    /** Used to determine an instance type */
    public static final MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(ShowAdvanceSearchRequest.class);

}
