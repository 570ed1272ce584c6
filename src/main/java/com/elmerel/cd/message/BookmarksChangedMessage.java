/*
 * Announces a changed bookmark list by carrying the list itself, and INSTANCEOF gives receivers a
 * predicate keyed to this class.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

import java.util.List;

public final class BookmarksChangedMessage implements Message {

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show
     * through getBookmarks. A null list is stored as given.
     */
    public BookmarksChangedMessage(List bookmarks) {
		_bookmarks = bookmarks;
    }

    public List getBookmarks() {
        return(_bookmarks);
    }

	private List _bookmarks; 
	
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    static Class cachedClass;

    public static MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(
            cachedClass != null
                ? cachedClass
                : (cachedClass = loadClass("com.elmerel.cd.message.BookmarksChangedMessage")));
}
