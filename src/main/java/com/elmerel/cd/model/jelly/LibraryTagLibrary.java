/*
 * Registers the four Jelly tag names used by the library script and binds each one to its tag
 * class. The classes are resolved by name on first use and cached in the static fields below.
 */
package com.elmerel.cd.model.jelly;

import org.apache.commons.jelly.TagLibrary;

/**
 * Tag library for handling library xml config file.
 *
 */

public class LibraryTagLibrary extends TagLibrary {

    public LibraryTagLibrary() {
        // These are the element names the script must use; a dictionary element, for example, maps
        // to DictionaryTag, whose doTag adds to the enclosing library element.
        registerTag("library", libraryTagClass == null
                ? (libraryTagClass =
                        classForName(
                            "com.elmerel.cd.model.jelly.LibraryTag"))
                : libraryTagClass);
        registerTag("library-property", libraryPropertyTagClass == null
                ? (libraryPropertyTagClass =
                        classForName(
                            "com.elmerel.cd.model.jelly.LibraryPropertyTag"))
                : libraryPropertyTagClass);
        registerTag("library-searchInstruction",
                librarySearchInstructionTagClass == null
                        ? (librarySearchInstructionTagClass =
                                classForName(
                                    "com.elmerel.cd.model.jelly.LibrarySearchInstructionTag"))
                        : librarySearchInstructionTagClass);
        registerTag("dictionary", dictionaryTagClass == null
                ? (dictionaryTagClass =
                        classForName(
                            "com.elmerel.cd.model.jelly.DictionaryTag"))
                : dictionaryTagClass);
    }
    static Class libraryTagClass;
    static Class libraryPropertyTagClass;
    static Class librarySearchInstructionTagClass;
    static Class dictionaryTagClass;

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so the registration
     * code needs no throws clause.
     */
    static Class classForName(String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException t) {
            throw new java.lang.NoClassDefFoundError(t.getMessage());
        }
    }
}
