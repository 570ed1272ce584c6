package com.elmerel.cd.message;

import com.elmerel.cd.gui.actions.SystemActionType;
import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * This is a request for a system-level action of the given type.
 */
public class SystemActionRequest implements Message {
    // constructor
    public SystemActionRequest(SystemActionType actionType) {
        // Stored without a check, so getSystemActionType returns null if null was passed here.
        _actionType = actionType;
    }

    // accessor
    public SystemActionType getSystemActionType() {
        return _actionType;
    }

    /**
     * Used to determine an instance type
     */
    public static final MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(SystemActionRequest.class);

    // attributes
    private SystemActionType _actionType;
}
