/*
 * Stateless message with a shared INSTANCE and a predicate for recognising it. The class declares
 * no constructor, so the implicit public one also allows other instances.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class OpenDictionaryDialogMessage implements Message {

    public final static OpenDictionaryDialogMessage INSTANCE = new OpenDictionaryDialogMessage();

    /** Predicate matching instances of this message. */
    public static MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(
            OpenDictionaryDialogMessage.openDictionaryDialogMessageClass == null ?
            (OpenDictionaryDialogMessage.openDictionaryDialogMessageClass = loadClass("com.elmerel.cd.message.OpenDictionaryDialogMessage")) :
            OpenDictionaryDialogMessage.openDictionaryDialogMessageClass
            );
    static Class openDictionaryDialogMessageClass;

    /**
     * Looks up a class by its fully qualified name. A lookup failure is rethrown as
     * NoClassDefFoundError with the same message, so this can run inside a static initializer.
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
