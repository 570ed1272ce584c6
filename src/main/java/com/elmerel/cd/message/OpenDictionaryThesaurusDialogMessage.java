/*
 * Mutable message holding one query string, set after construction through setQuery and read back
 * by getQuery. The query is null until it is set.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class OpenDictionaryThesaurusDialogMessage implements Message {

    public String getQuery() {
        return this._query;
    }

    /**
     * Stores the value unchanged, whether it is null or any string; there is no trimming or
     * validation.
     */
    public void setQuery(String query) {
        this._query = query;
    }

    /** Predicate matching instances of this message. */
    public static MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(
            OpenDictionaryThesaurusDialogMessage.openDictionaryThesaurusDialogMessageClass == null ?
            (OpenDictionaryThesaurusDialogMessage.openDictionaryThesaurusDialogMessageClass = loadClass("com.elmerel.cd.message.OpenDictionaryThesaurusDialogMessage")) :
            OpenDictionaryThesaurusDialogMessage.openDictionaryThesaurusDialogMessageClass
            );
    /**
     * Cache for the Class object. It is assigned while INSTANCEOF is being initialized and,
     * lacking an initializer of its own, keeps that value afterwards.
     */
    static Class openDictionaryThesaurusDialogMessageClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    private String _query;

}
