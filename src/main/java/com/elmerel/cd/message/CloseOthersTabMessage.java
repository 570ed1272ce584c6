/*
 * Requests closing tabs other than one, carrying an optional index that cannot change after
 * construction. INSTANCE is a predicate keyed to this class, not a message object.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class CloseOthersTabMessage implements Message {

    /**
     * The no-argument form records -1 as the index, and getIndex then reports that value.
     */
    public CloseOthersTabMessage() {
        _index = -1;
    }

    public CloseOthersTabMessage(int index) {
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

    public static MessagePredicate INSTANCE =
        new InstanceOfMessagePredicate(
            cachedClass != null
                ? cachedClass
                : (cachedClass = loadClass("com.elmerel.cd.message.CloseOthersTabMessage")));

}
