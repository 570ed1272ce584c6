/*
 * Payload-free message with a predicate built from this class's Class object. The private
 * constructor makes INSTANCE its only object.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public class ManageNotesRequest implements Message {

    private ManageNotesRequest() {
    }

    public final static ManageNotesRequest INSTANCE = new ManageNotesRequest();

    public static MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(
            ManageNotesRequest.manageNotesRequestClass == null ?
            (ManageNotesRequest.manageNotesRequestClass = loadClass("com.elmerel.cd.message.ManageNotesRequest")) :
            ManageNotesRequest.manageNotesRequestClass
            );
    static Class manageNotesRequestClass;

    /**
     * Wraps the checked ClassNotFoundException in an unchecked error, because a static field
     * initializer such as INSTANCEOF may not throw a checked exception.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

}
