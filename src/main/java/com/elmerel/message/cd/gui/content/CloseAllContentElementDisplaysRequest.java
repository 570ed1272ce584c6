package com.elmerel.message.cd.gui.content;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * Asks for every open content element display to be closed. Carries no data, so INSTANCE is the
 * only object of this type.
 */
public final class CloseAllContentElementDisplaysRequest implements Message {

    private CloseAllContentElementDisplaysRequest() {
    }

    public static final CloseAllContentElementDisplaysRequest INSTANCE = new CloseAllContentElementDisplaysRequest();

    /** Predicate matching instances of this message. */
    public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(CloseAllContentElementDisplaysRequest.class);
}
