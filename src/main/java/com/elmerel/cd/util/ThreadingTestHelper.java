package com.elmerel.cd.util;

/**
 * FOR UNIT TESTING ONLY!!!!!
 * <br>
 * Helper class to modify the threading environment during "setup" and "teardown"
 * phases of JUnit tests.
 */
public class ThreadingTestHelper {

    // the threading type in effect before the test
    private ThreadingUtil.Type _origType;

    // the type of threading we want to use during the test
    private ThreadingUtil.Type _testType;

    /**
     * Don't use this constructor if you're unit testing anything having to do with
     * worker threads
     */    
    public ThreadingTestHelper() {
        // UNTHREADED runs all work inline on the test thread.
        this(ThreadingUtil.UNTHREADED);
    }

    /**
     * The constructor.  Should be called in the constructor of the given unit
     * test.
     */
    public ThreadingTestHelper(ThreadingUtil.Type initialType) {
        _testType = initialType;
    }
    
    /**
     * Remembers the current threading type and sets the test threading type.
     */
    public void setUp() {
        // The saved type may be NULL, meaning unset; restoring it lets resolution fall back to the
        // system property or the default. setUp() must run before tearDown().
        _origType = ThreadingUtil.getInstance().getThreadingType();
        ThreadingUtil.getInstance().setThreadingType(_testType);
    }

    /**
     * Restores the original threading type.
     */
    public void tearDown() {
        ThreadingUtil.getInstance().setThreadingType(_origType);
    }
}
