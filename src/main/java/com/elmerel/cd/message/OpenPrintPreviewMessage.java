/*
 * Stateless, non-final message created through its public no-argument constructor and recognised
 * through the INSTANCEOF predicate. It provides no shared instance.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public class OpenPrintPreviewMessage implements Message {

    public OpenPrintPreviewMessage() {
    }

    public static MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(
            OpenPrintPreviewMessage.openPrintPreviewMessageClass == null ?
            (OpenPrintPreviewMessage.openPrintPreviewMessageClass = loadClass("com.elmerel.cd.message.OpenPrintPreviewMessage")) :
            OpenPrintPreviewMessage.openPrintPreviewMessageClass
            );
    static Class openPrintPreviewMessageClass;

    /**
     * Resolves a class name to its Class object. ClassNotFoundException becomes an unchecked
     * NoClassDefFoundError, so the static initializer above can call this.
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
