package com.elmerel.message.cd.gui.homepage;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * Asks for the library homepage to be shown. Carries no data, so INSTANCE is the only object of this type.
 */
public final class ShowHomepageRequest implements Message {

    private ShowHomepageRequest() {
    }

    public static final ShowHomepageRequest INSTANCE = new ShowHomepageRequest();

    /** Predicate matching instances of this message. */
    public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(ShowHomepageRequest.class);
}
