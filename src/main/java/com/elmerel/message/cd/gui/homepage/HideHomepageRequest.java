package com.elmerel.message.cd.gui.homepage;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * Asks for the homepage to be hidden so that the content behind it shows. Carries no data, so INSTANCE is the only object of this type.
 */
public final class HideHomepageRequest implements Message {

    private HideHomepageRequest() {
    }

    public static final HideHomepageRequest INSTANCE = new HideHomepageRequest();

    /** Predicate matching instances of this message. */
    public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(HideHomepageRequest.class);
}
