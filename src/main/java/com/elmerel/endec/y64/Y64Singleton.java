package com.elmerel.endec.y64;

/**
 * Singleton for the Y64 Implementation.
 */
public class Y64Singleton {

    /**
     * default constructor
     */
    private Y64Singleton() {}

    /**
     * Create a Y64 object
     * @return Y64 object
     */
    public final static synchronized Y64  createInstance () {
        // This always builds a fresh object; callers wanting the shared one use instance().
        return new Y64();
    }

    protected static Y64 _instance = null;

    /**
     * Returns the shared instance, creating it on first use.
     *
     * @return Y64 Object
     */
    public final static synchronized Y64 instance () {
        // Both methods lock the class, so only the first call creates the shared object and later
        // calls return it.
        return _instance == null ? _instance = createInstance() : _instance;
    }
}
