/*
 * A message with no data. The private constructor leaves INSTANCE as the only object, and
 * INSTANCEOF is a predicate built from this class so receivers can pick such messages out.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class AddBookmarkRequest implements Message {

    private AddBookmarkRequest() {}

    public static final AddBookmarkRequest INSTANCE = new AddBookmarkRequest();

    public static MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(
            AddBookmarkRequest.cachedClass != null
                ? AddBookmarkRequest.cachedClass
                : (AddBookmarkRequest.cachedClass = loadClass("com.elmerel.cd.message.AddBookmarkRequest")));

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    /**
     * The INSTANCEOF initializer sets this field. Because the field has no initializer of its own,
     * it keeps that value once class setup finishes.
     */
    static Class cachedClass;
}
