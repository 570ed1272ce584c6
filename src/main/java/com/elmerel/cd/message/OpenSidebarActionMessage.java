/*
 * Carries one SidebarType given at construction. There is no setter, so the value cannot change
 * afterwards, and it is null if null is passed.
 */
package com.elmerel.cd.message;

import com.elmerel.cd.model.SidebarType;
import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class OpenSidebarActionMessage implements Message {

    public OpenSidebarActionMessage(SidebarType sidebarType) {
        this._sidebarType = sidebarType;
    }

    public SidebarType getSidebarType() {
        return this._sidebarType;
    }

    /**
     * Predicate matching instances of this message. <br>
     */
    public static MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(
            OpenSidebarActionMessage.openSidebarActionMessageClass == null ?
            (OpenSidebarActionMessage.openSidebarActionMessageClass = loadClass("com.elmerel.cd.message.OpenSidebarActionMessage")) :
            OpenSidebarActionMessage.openSidebarActionMessageClass
            );
    /**
     * Assigned inside the INSTANCEOF initializer, because that initializer runs first. A static
     * field without an initializer is not reset when its declaration is reached later, so the
     * cached Class object survives.
     */
    static Class openSidebarActionMessageClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * Set only by the constructor.
     */
    private SidebarType _sidebarType;

}
