/*
 * Pairs a BinaryElement with an image type string, both fixed at construction and read through
 * getters. There are no setters, so the pair cannot change after the message is built.
 */
package com.elmerel.cd.message;

import com.elmerel.contentfactory.elements.BinaryElement;
import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class SaveImageMessage implements Message {

    /**
     * Stores both arguments as given without checking them, so null values pass straight through
     * to whoever calls the getters.
     */
    public SaveImageMessage(BinaryElement binElement, String imageType) {
        this._binElement = binElement;
        this._imageType = imageType;
    }

    public String getImageType() {
        return(this._imageType);
    }

    public BinaryElement getBinaryElement() {
        return(this._binElement);
    }

    /**
     * Built from this class's Class object, which is looked up by name once while the class
     * initializes.
     */
    public static MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(
            SaveImageMessage.saveImageMessageClass == null ?
            (SaveImageMessage.saveImageMessageClass = loadClass("com.elmerel.cd.message.SaveImageMessage")) :
            SaveImageMessage.saveImageMessageClass
            );
    static Class saveImageMessageClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    private String _imageType;

    private BinaryElement _binElement;

}
