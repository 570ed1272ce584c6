/*
 * Stateless notification with a shared INSTANCE and an INSTANCEOF predicate. The class keeps
 * Java's implicit public constructor, so other instances can also be created.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * 
 * A message announcing that the notes have changed.
 *
 */
public class NotesChangedMessage implements Message {

    public final static NotesChangedMessage INSTANCE = new NotesChangedMessage();

    /**
     * Initialized after INSTANCE, in declaration order. The Class object is resolved once by name
     * through loadClass and cached in notesChangedMessageClass.
     */
    public static MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(
            NotesChangedMessage.notesChangedMessageClass == null ?
            (NotesChangedMessage.notesChangedMessageClass = loadClass("com.elmerel.cd.message.NotesChangedMessage")) :
            NotesChangedMessage.notesChangedMessageClass
            );
    static Class notesChangedMessageClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

}
