package com.elmerel.cd.message;

import com.elmerel.cd.model.Library;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * Message sent AFTER the current library has been changed.
 *
 */

public final class LibraryChanged extends LibraryChangeMessage {


    /**
     * Simple constructor. Takes the old and new library instances. old instance may be null.
     *
     * @param oldLibrary The old Library instance or null
     * @param newLibrary the new Library instance or null.
     */
    public LibraryChanged(Library oldLibrary, Library newLibrary) {
        // LibraryModel.setLibrary sends this after the swap, so getLibrary already returns the new
        // library when listeners run.
        super(oldLibrary, newLibrary);
    }

    // message predicates...

    public static final MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(
            LibraryChanged.libraryChangedClass == null
                ? (LibraryChanged.libraryChangedClass =
                        classForName(
                            "com.elmerel.cd.message.LibraryChanged"))
                : LibraryChanged.libraryChangedClass);
    /**
     * The class is resolved by name on first use and cached here. Renaming or moving this class
     * means updating the string literal as well.
     */
    static Class libraryChangedClass;

    /**
     * Turns a checked ClassNotFoundException into NoClassDefFoundError, which a static field
     * initializer is allowed to throw.
     */
    static Class classForName(String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException t) {
            throw new java.lang.NoClassDefFoundError(t.getMessage());
        }
    }
}
