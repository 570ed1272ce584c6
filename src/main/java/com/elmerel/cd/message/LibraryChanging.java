package com.elmerel.cd.message;

import com.elmerel.cd.model.Library;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * Message describing that the current library is about to change.
 *
 */

public final class LibraryChanging extends LibraryChangeMessage {

    /**
     * Simple constructor. Takes the old and new library instances. old instance may be null.
     *
     * @param oldLibrary The old Library instance or null
     * @param newLibrary the new Library instance or null.
     */
    public LibraryChanging(Library oldLibrary, Library newLibrary) {
        // LibraryModel.setLibrary sends this before the swap, so getLibrary still returns the old
        // library while listeners handle it.
        super(oldLibrary, newLibrary);
    }


    /**
     * Matches LibraryChanging messages. The class is looked up by name once and cached, so the
     * string must follow any rename.
     */
    public static final MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(
            LibraryChanging.libraryChangingClass == null
                ? (LibraryChanging.libraryChangingClass =
                        classForName(
                            "com.elmerel.cd.message.LibraryChanging"))
                : LibraryChanging.libraryChangingClass);
    static Class libraryChangingClass;

    /**
     * Wraps ClassNotFoundException in an unchecked error so the static initializer can call this.
     */
    static Class classForName(String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException t) {
            throw new java.lang.NoClassDefFoundError(t.getMessage());
        }
    }
}
