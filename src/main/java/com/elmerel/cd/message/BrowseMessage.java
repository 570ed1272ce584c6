/*
 * Requests browsing of the kind given by a BrowseType, which receivers read back through
 * getBrowseType. The static INSTANCE field is the class-matching predicate, not a message.
 */
package com.elmerel.cd.message;

import com.elmerel.cd.model.BrowseType;
import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class BrowseMessage implements Message {

    public BrowseMessage(BrowseType browseType) {
        _browseType = browseType;
    }

    public BrowseType getBrowseType() {
        return(_browseType);
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    private BrowseType _browseType = null;
    static Class cachedClass;

    /**
     * cachedClass is declared above with no initializer and nothing sets it before this point, so
     * it is null here and the lookup by name runs during class setup.
     */
    public static MessagePredicate INSTANCE =
        new InstanceOfMessagePredicate(
            cachedClass != null
                ? cachedClass
                : (cachedClass = loadClass("com.elmerel.cd.message.BrowseMessage")));
}
