/*
 * Carries one NavigationType chosen at construction. There is no setter, so the value stays fixed
 * for the message's life.
 */
package com.elmerel.cd.message;

import com.elmerel.cd.model.NavigationType;
import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class NavigationMessage implements Message {

    public NavigationMessage(NavigationType navigationType) {
        this._navigationType = navigationType;
    }

    public NavigationType getNavigationType() {
        return(this._navigationType);
    }

    /**
     * Despite its name, this field holds the predicate built from NavigationMessage's Class
     * object, not a message. During class initialization the cache field is still null, so the
     * class is looked up by name and stored there.
     */
    public static MessagePredicate INSTANCE = new InstanceOfMessagePredicate(
            NavigationMessage.navigationMessageClass == null ?
            (NavigationMessage.navigationMessageClass = loadClass("com.elmerel.cd.message.NavigationMessage")) :
                NavigationMessage.navigationMessageClass
            );
    static Class navigationMessageClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    private NavigationType _navigationType = null;

}
