package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * Asks for the online update center to be opened. The action names the update center page the
 * way the action parameter of an update center URL does; an unknown action means its home page.
 */
public final class UpdateCenterMessage implements Message {

    public UpdateCenterMessage(String action) {
        _action = action;
    }

    public String getAction() {
        return _action;
    }

    private final String _action;

    /** Predicate matching instances of this message. */
    public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(UpdateCenterMessage.class);
}
