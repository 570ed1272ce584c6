/*
 * A data-free notice shared through the single INSTANCE object, which the private constructor
 * keeps unique. INSTANCEOF matches it by class.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class BookmarksDeletedMessage implements Message {

    private BookmarksDeletedMessage() {}

    public static final BookmarksDeletedMessage INSTANCE = new BookmarksDeletedMessage();

    public static MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(
            BookmarksDeletedMessage.cachedClass != null
                ? BookmarksDeletedMessage.cachedClass
                : (BookmarksDeletedMessage.cachedClass = loadClass("com.elmerel.cd.message.BookmarksDeletedMessage")));

    /**
     * Turns a failed lookup into NoClassDefFoundError, an unchecked error, because a checked
     * exception cannot escape a static field initializer.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    static Class cachedClass;
}
