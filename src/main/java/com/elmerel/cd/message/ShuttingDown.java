package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * This singleton indicates that the application is in the process
 * of shutting down
 */
public final class ShuttingDown
    implements Message
{
    /**
     * Constructors
     */
    private ShuttingDown()
    {
    }

    /** Returns the singleton instance */
    public static final ShuttingDown INSTANCE = new ShuttingDown();

    /** Used to determine an instance type */
    public static final MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(ShuttingDown.class);

}
