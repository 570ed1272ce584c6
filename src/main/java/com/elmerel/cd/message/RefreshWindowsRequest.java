/*
 * Stateless singleton message. The private constructor makes INSTANCE the only object to
 * broadcast. INSTANCEOF is the predicate for registering listeners, built from the class that is
 * loaded by name and cached in cachedClass during static initialization.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class RefreshWindowsRequest implements Message {
    private RefreshWindowsRequest() {}

    public static final RefreshWindowsRequest INSTANCE = new RefreshWindowsRequest();

    public static final MessagePredicate INSTANCEOF =
            new InstanceOfMessagePredicate(
                    (RefreshWindowsRequest.cachedClass != null) ? RefreshWindowsRequest.cachedClass :
                    (RefreshWindowsRequest.cachedClass = loadClass("com.elmerel.cd.message.RefreshWindowsRequest")));

    /**
     * Needs to stay without an initializer, because one would run after INSTANCEOF and clear the
     * class it stored.
     */
    static Class cachedClass;

    /**
     * Converts ClassNotFoundException into NoClassDefFoundError, which can be thrown from a static
     * initializer.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
