/*
 * Stateless message whose only members are the INSTANCEOF predicate, its cached Class object and
 * the class loader helper.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class RegisterMessage implements Message {

    public static MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(
            RegisterMessage.registerMessageClass == null ?
            (RegisterMessage.registerMessageClass = loadClass("com.elmerel.cd.message.RegisterMessage")) :
            RegisterMessage.registerMessageClass
            );
    static Class registerMessageClass;

    /**
     * Uses Class.forName, so a missing class ends class initialization with NoClassDefFoundError
     * carrying the lookup message.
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
