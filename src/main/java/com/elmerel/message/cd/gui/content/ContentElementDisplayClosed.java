package com.elmerel.message.cd.gui.content;

import com.elmerel.cd.util.ContentElementDisplay;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * Tells that a content element display has been closed.
 */
public final class ContentElementDisplayClosed extends ContentElementDisplayMessage {

    public ContentElementDisplayClosed(ContentElementDisplay display) {
        super(display);
    }

    /** Predicate matching instances of this message. */
    public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(ContentElementDisplayClosed.class);
}
