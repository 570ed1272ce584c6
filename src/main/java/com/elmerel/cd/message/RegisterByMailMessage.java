/*
 * Stateless message recognised through the INSTANCEOF predicate. It declares no constructor, so
 * callers create instances with the implicit public one.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class RegisterByMailMessage implements Message {

    public static MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(
            RegisterByMailMessage.registerByMailMessageClass == null ?
            (RegisterByMailMessage.registerByMailMessageClass = loadClass("com.elmerel.cd.message.RegisterByMailMessage")) :
            RegisterByMailMessage.registerByMailMessageClass
            );
    /**
     * Holds the Class object stored by the INSTANCEOF initializer, so later code reading it gets
     * that value rather than null.
     */
    static Class registerByMailMessageClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

}
