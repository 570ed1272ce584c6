package com.elmerel.message.cd.gui.content;

import com.elmerel.cd.util.ContentElementDisplay;
import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * Asks for a content element display to be brought to the front and activated.
 */
public final class ActivateContentElementDisplayRequest implements Message {

    public ActivateContentElementDisplayRequest(ContentElementDisplay display) {
        _display = display;
    }

    public ContentElementDisplay getContentElementDisplay() {
        return _display;
    }

    private final ContentElementDisplay _display;

    /** Predicate matching instances of this message. */
    public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(ActivateContentElementDisplayRequest.class);
}
