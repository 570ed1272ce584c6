package com.elmerel.message.cd.gui.content;

import com.elmerel.cd.util.ContentElementDisplay;
import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A query answered while it is broadcast: whoever keeps content element displays adds them, and
 * the sender reads the collected list afterwards.
 */
public final class CollectContentElementDisplaysQuery implements Message {

    public void addContentElementDisplay(ContentElementDisplay display) {
        _displays.add(display);
    }

    /**
     * @return the displays added so far, in the order they were added (unmodifiable)
     */
    public List getContentElementDisplays() {
        return Collections.unmodifiableList(_displays);
    }

    private final List _displays = new ArrayList();

    /** Predicate matching instances of this message. */
    public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(CollectContentElementDisplaysQuery.class);
}
