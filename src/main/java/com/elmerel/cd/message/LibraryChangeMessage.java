package com.elmerel.cd.message;

import com.elmerel.cd.model.Library;
import com.elmerel.message.Message;

/**
 * Base message for library changes.
 *
 */

public abstract class LibraryChangeMessage implements Message {

    /**
     * Either library may be null, for example when no library was current before the change. There
     * are no setters, so both stay fixed after construction.
     */
    private Library _oldLibrary;
    private Library _newLibrary;


    /**
     * Simple constructor. Takes the old and new library instances. old instance may be null.
     *
     * @param oldLibrary The old Library instance or null
     * @param newLibrary the new Library instance or null.
     */
    public LibraryChangeMessage(Library oldLibrary, Library newLibrary) {
        _oldLibrary = oldLibrary;
        _newLibrary = newLibrary;
    }


    public Library getOldLibrary() {
        return _oldLibrary;
    }

    public Library getNewLibrary() {
        return _newLibrary;
    }
}
