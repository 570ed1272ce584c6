/*
 * Stateless message with one shared object and a predicate that receivers use to recognise it. The
 * private constructor makes INSTANCE the only object of this type.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class ManageBookmarksRequest implements Message {

    private ManageBookmarksRequest() {// do nothing
    }

    public final static ManageBookmarksRequest INSTANCE = new ManageBookmarksRequest();

    /** Predicate matching instances of this message. */
    public static MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(
            ManageBookmarksRequest.manageBookmarksRequestClass == null ?
            (ManageBookmarksRequest.manageBookmarksRequestClass = loadClass("com.elmerel.cd.message.ManageBookmarksRequest")) :
            ManageBookmarksRequest.manageBookmarksRequestClass
            );
    /**
     * The INSTANCEOF initializer runs first and fills this field. Because this declaration has no
     * initializer of its own, it does not reset the field to null.
     */
    static Class manageBookmarksRequestClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

}
