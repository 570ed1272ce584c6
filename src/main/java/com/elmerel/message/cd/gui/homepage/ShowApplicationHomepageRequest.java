package com.elmerel.message.cd.gui.homepage;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * Asks for the application homepage (the one for all libraries) to be shown. Carries no data, so INSTANCE is the only object of this type.
 */
public final class ShowApplicationHomepageRequest implements Message {

    private ShowApplicationHomepageRequest() {
    }

    public static final ShowApplicationHomepageRequest INSTANCE = new ShowApplicationHomepageRequest();

    /** Predicate matching instances of this message. */
    public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(ShowApplicationHomepageRequest.class);
}
