/*
 * Asks for the tab at a given index to be closed. Unlike the other tab messages here, it has no
 * default index, so every instance carries one set at construction.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class CloseTabMessage implements Message {

    public CloseTabMessage(int index) {
        _index = index;
    }

    public int getIndex() {
        return _index;
    }

    private int _index;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    static Class cachedClass;

    /**
     * INSTANCE is a class-matching predicate, not a CloseTabMessage.
     */
    public static MessagePredicate INSTANCE =
        new InstanceOfMessagePredicate(
            cachedClass != null
                ? cachedClass
                : (cachedClass = loadClass("com.elmerel.cd.message.CloseTabMessage")));
    
}
