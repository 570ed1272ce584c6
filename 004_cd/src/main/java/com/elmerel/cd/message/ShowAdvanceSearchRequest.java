/*
 * Stateless message with a class-based INSTANCEOF predicate for listener registration. The class
 * object is loaded by name during static initialization and kept in cachedClass.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class ShowAdvanceSearchRequest implements Message {
    /**
     * Takes the loading branch on first initialization, because cachedClass still holds its
     * default null here.
     */
    public static final MessagePredicate INSTANCEOF =
            new InstanceOfMessagePredicate(
                    (ShowAdvanceSearchRequest.cachedClass != null) ? ShowAdvanceSearchRequest.cachedClass :
                    (ShowAdvanceSearchRequest.cachedClass = loadClass("com.elmerel.cd.message.ShowAdvanceSearchRequest")));
    
    /**
     * An initializer here would run after INSTANCEOF and wipe the assigned class.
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
