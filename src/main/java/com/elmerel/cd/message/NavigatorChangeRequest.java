/*
 * Defines a final message that carries one NavigatorType and shares an INSTANCEOF predicate, built
 * on InstanceOfMessagePredicate, that matches instances of this class.
 */
package com.elmerel.cd.message;

import com.elmerel.cd.model.NavigatorType;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class NavigatorChangeRequest
    extends NavigatorMessage
{
    /**
     * Constructor
     */
    public NavigatorChangeRequest(final NavigatorType type)
    {
        // NavigatorMessage stores the type for getNavigatorType and toString, and a null type is
        // kept as is.
        super(type);
    }

    /**
     * Used to determine an instance type
     */
    public static final MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(NavigatorChangeRequest.class);

}
