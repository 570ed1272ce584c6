/*
 * Message naming an optional Library, supplied to the constructor or later through setLibrary.
 * _library stays null when the no-argument constructor is used. The class also exposes a shared
 * INSTANCE and an INSTANCEOF predicate.
 */
package com.elmerel.cd.message;

import com.elmerel.cd.model.Library;
import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class OpenHomepageRequest implements Message {

    public OpenHomepageRequest() {
    }

    /**
     * Goes through setLibrary, so both ways of supplying the library store it the same way.
     */
    public OpenHomepageRequest(Library library) {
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
     * Built with the no-argument constructor, so its library is null unless someone calls
     * setLibrary on this shared object.
     */
    public final static OpenHomepageRequest INSTANCE = new OpenHomepageRequest();

    /** Predicate matching instances of this message. */
    public static MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(
            OpenHomepageRequest.openHomepageRequestClass == null ?
            (OpenHomepageRequest.openHomepageRequestClass = loadClass("com.elmerel.cd.message.OpenHomepageRequest")) :
            OpenHomepageRequest.openHomepageRequestClass
            );
    static Class openHomepageRequestClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
