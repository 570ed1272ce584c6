package com.elmerel.message.cd.gui.content;

import com.elmerel.cd.util.ContentElementDisplay;
import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * Base of the messages that tell of a change in the life of a content element display (opened,
 * activated, deactivated, closed).
 */
public abstract class ContentElementDisplayMessage implements Message {

    protected ContentElementDisplayMessage(ContentElementDisplay display) {
        _display = display;
    }

    public ContentElementDisplay getContentElementDisplay() {
        return _display;
    }

    private final ContentElementDisplay _display;

    /** Predicate matching every content element display message. */
    public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(ContentElementDisplayMessage.class);
}
