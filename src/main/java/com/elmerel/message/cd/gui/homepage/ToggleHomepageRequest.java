package com.elmerel.message.cd.gui.homepage;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * Asks for the homepage to be shown if hidden, hidden if shown. Carries no data, so INSTANCE is the only object of this type.
 */
public final class ToggleHomepageRequest implements Message {

    private ToggleHomepageRequest() {
    }

    public static final ToggleHomepageRequest INSTANCE = new ToggleHomepageRequest();

    /** Predicate matching instances of this message. */
    public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(ToggleHomepageRequest.class);
}
