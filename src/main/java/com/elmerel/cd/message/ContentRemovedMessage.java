/*
 * Reports removal of a component and carries it, with INSTANCEOF as the class-based predicate that
 * selects these messages.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

import java.awt.Component;

public final class ContentRemovedMessage implements Message {

    /**
     * This is the only constructor, so a content value is always supplied. A null argument would
     * still be stored and returned by getContent.
     */
    public ContentRemovedMessage(Component content) {
        _content = content;
    }

    public Component getContent() {
        return(_content);
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    private Component _content = null;
    static Class cachedClass;

    public static MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(
            cachedClass != null
                ? cachedClass
                : (cachedClass = loadClass("com.elmerel.cd.message.ContentRemovedMessage")));

}
