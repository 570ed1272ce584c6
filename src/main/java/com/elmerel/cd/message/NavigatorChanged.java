package com.elmerel.cd.message;

import com.elmerel.cd.model.NavigatorType;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 *  Message indicating that the current navigator has changed
 *
 *  Has one property: NavigatorType
 */
public final class NavigatorChanged
    extends NavigatorMessage
{
    /**
     * Constructor
     */
    public NavigatorChanged(final NavigatorType type)
    {
        // The type is stored unchecked, so a null type is carried through and prints as null in
        // toString.
        super(type);
    }

    /**
     * Used to determine an instance type
     */
    public static final MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(NavigatorChanged.class);
}
