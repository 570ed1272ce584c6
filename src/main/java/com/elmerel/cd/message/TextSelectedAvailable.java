/*
 * An immutable message that carries one boolean, fixed in the constructor and read with
 * getYesorNo; INSTANCE is a predicate for matching it by type.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class TextSelectedAvailable implements Message {
    private boolean _yesorno;

    /**
     * There is no no-argument constructor, so each sender must supply the flag.
     */
    public TextSelectedAvailable(boolean yesorno) {
        _yesorno = yesorno;
    }

    public boolean getYesorNo() {
        return _yesorno;
    }

    /**
     * Here INSTANCE is the type predicate, not a message object, unlike the INSTANCE fields of the
     * other messages. classRef is still null at this point, so the class is looked up by name.
     */
    public static MessagePredicate INSTANCE = new InstanceOfMessagePredicate(
            (TextSelectedAvailable.classRef != null) ? TextSelectedAvailable.classRef : (classRef =
                    classForName("com.elmerel.cd.message.TextSelectedAvailable")));

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class classRef;
}
