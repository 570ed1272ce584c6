/*
 * Holds an optional Library like a homepage request: null by default, and set through the
 * constructor or setLibrary. It also exposes a shared INSTANCE and an INSTANCEOF predicate. Being
 * a separate class, it can be told apart from a plain homepage request by its own predicate.
 */
package com.elmerel.cd.message;

import com.elmerel.cd.model.Library;
import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class OpenHomepageRequestAndCloseOtherTabs implements Message {

    public OpenHomepageRequestAndCloseOtherTabs() {
    }

    /**
     * Delegates to setLibrary, so passing null gives the same state as the no-argument
     * constructor.
     */
    public OpenHomepageRequestAndCloseOtherTabs(Library library) {
        setLibrary(library);
    }

    public void setLibrary(Library library) {
        _library = library;
    }

    public Library getLibrary() {
        return _library;
    }

    private Library _library = null;

    /**
     * Shared object whose library starts null. Calling setLibrary on it changes the value that
     * every holder of INSTANCE sees.
     */
    public final static OpenHomepageRequestAndCloseOtherTabs INSTANCE = new OpenHomepageRequestAndCloseOtherTabs();

    /** Predicate matching instances of this message. */
    public static MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(
            OpenHomepageRequestAndCloseOtherTabs.openHomepageRequestAndCloseOtherTabsClass == null ?
            (OpenHomepageRequestAndCloseOtherTabs.openHomepageRequestAndCloseOtherTabsClass = loadClass("com.elmerel.cd.message.OpenHomepageRequestAndCloseOtherTabs")) :
            OpenHomepageRequestAndCloseOtherTabs.openHomepageRequestAndCloseOtherTabsClass
            );
    static Class openHomepageRequestAndCloseOtherTabsClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
