/*
 * Reports that a component was removed, optionally carrying that component. INSTANCEOF is the
 * class-based predicate receivers use to select it.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

import java.awt.Component;

public final class BrainRemovedMessage implements Message {

    public BrainRemovedMessage(Component content) {
        _content = content;
    }
     /**
      * Leaves the content at its null default, so getContent returns null for messages built this
      * way and receivers must allow for that.
      */
     public BrainRemovedMessage() {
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
                : (cachedClass = loadClass("com.elmerel.cd.message.BrainRemovedMessage")));
}
