package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * This message when emited indicates that the control panel should be displayed.
 */
public final class ShowControlPanelRequest
    implements Message
{
    /**
     * Constructors
     */
    private ShowControlPanelRequest()
    {
    }

    /** Returns the singleton instance of ShowControlPanelRequest messages */
    public static final ShowControlPanelRequest INSTANCE = new ShowControlPanelRequest();

    /** Used to determine an instance type */
    public static final MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(ShowControlPanelRequest.class);

}
