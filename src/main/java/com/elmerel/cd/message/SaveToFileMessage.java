/*
 * Carries one SaveToFileType fixed at construction, with no setter. The getter returns exactly
 * what the constructor received, including null.
 */
package com.elmerel.cd.message;

import com.elmerel.cd.model.SaveToFileType;
import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class SaveToFileMessage implements Message {

    public SaveToFileMessage(SaveToFileType saveToFileType) {
        this._saveToFileType = saveToFileType;
    }

    public SaveToFileType getSaveToFileType() {
        return(this._saveToFileType);
    }

    /**
     * Predicate matching instances of this message. <br>
     */
    public static MessagePredicate INSTANCE = new InstanceOfMessagePredicate(
            SaveToFileMessage.saveToFileMessageClass == null ?
            (SaveToFileMessage.saveToFileMessageClass = loadClass("com.elmerel.cd.message.SaveToFileMessage")) :
                SaveToFileMessage.saveToFileMessageClass
            );
    /**
     * Set while the INSTANCE predicate above is built, which happens first. Despite its name,
     * INSTANCE is that predicate and not a message object.
     */
    static Class saveToFileMessageClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * The explicit null changes nothing, because the only constructor always overwrites the field.
     */
    private SaveToFileType _saveToFileType = null;

}
