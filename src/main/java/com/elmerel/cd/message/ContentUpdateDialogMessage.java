/*
 * A data-free message exposed through the shared INSTANCE, with INSTANCEOF matching it by class.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class ContentUpdateDialogMessage implements Message {

    /**
     * The class declares no constructor, so the implicit public one still lets callers create
     * further instances besides this one.
     */
    public static final ContentUpdateDialogMessage INSTANCE = new ContentUpdateDialogMessage();

    public static MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(
            ContentUpdateDialogMessage.cachedClass != null
                ? ContentUpdateDialogMessage.cachedClass
                : (ContentUpdateDialogMessage.cachedClass = loadClass("com.elmerel.cd.message.ContentUpdateDialogMessage")));

    /**
     * If the named class cannot be found, the failure surfaces as NoClassDefFoundError while this
     * class is being initialized.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    static Class cachedClass;
}
