/*
 * Stateless message that offers only a predicate for recognising it. It declares no constructor,
 * so instances come from the implicit public one.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class OpenMedalsDatabaseMessage implements Message {

    /**
     * Named INSTANCE but holds the predicate, not a message. The class is looked up by name once
     * during class initialization and cached in the field below.
     */
    public static MessagePredicate INSTANCE = new InstanceOfMessagePredicate(
            OpenMedalsDatabaseMessage.openMedalsDatabaseMessageClass == null ?
            (OpenMedalsDatabaseMessage.openMedalsDatabaseMessageClass = loadClass("com.elmerel.cd.message.OpenMedalsDatabaseMessage")) :
            OpenMedalsDatabaseMessage.openMedalsDatabaseMessageClass
            );
    static Class openMedalsDatabaseMessageClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

}
