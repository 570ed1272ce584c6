package com.elmerel.endec.base64;

/**
 * Singleton for the Base64 Implementation.
 */
public class Base64Singleton {

    private Base64Singleton() {}

    /**
     * Create a Base64 object
     * @return a new Base64 object
     */
    public final static synchronized Base64 createInstance () {
        return new Base64();
    }

    protected static Base64 _instance = null;

    /**
     * Returns the shared instance, creating it on first use.
     *
     * @return Base64 Object
     */
    public final static synchronized Base64 instance () {
        return _instance == null ? _instance = createInstance() : _instance;
    }
}
