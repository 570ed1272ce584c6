/*
 * Stateless message. Its INSTANCEOF predicate is built from this class and is what listeners pass
 * when they register with the broadcaster.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class HideAdvanceSearchRequest implements Message {
    /**
     * On class initialization cachedClass is still null, so the class is loaded by name and stored
     * in cachedClass as a side effect of building the predicate.
     */
    public static final MessagePredicate INSTANCEOF =
            new InstanceOfMessagePredicate(
                    (HideAdvanceSearchRequest.cachedClass != null) ? HideAdvanceSearchRequest.cachedClass :
                    (HideAdvanceSearchRequest.cachedClass = loadClass("com.elmerel.cd.message.HideAdvanceSearchRequest")));
    /**
     * Must have no initializer, because an explicit one would run after the INSTANCEOF initializer
     * and overwrite the stored class.
     */
    static Class cachedClass;
static Class loadClass(String className) {
    try {
        return Class.forName(className);
    } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
}

}
