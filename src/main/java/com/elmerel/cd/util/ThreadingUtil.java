package com.elmerel.cd.util;

import javax.swing.SwingUtilities;

/**
 * Singleton class for deciding how to handle background processes in the client.
 * Use <CODE>ThreadingUtil.getInstance()</CODE> to obtain the singleton's instance.
 * <p>
 * <b>Note that any setting explicitly set using the {@link #setThreadingType} method
 * will always override any Java System Property or default threading type - thread-unsafe
 * unit tests will probably want to use the {@link #setThreadingType} method or the
 * methods defined in {@link ThreadingTestHelper}.</b>
 * </p>
 */
public class ThreadingUtil {
    
    /**
     * The name of the system property used check the default 
     * threading behavior for the JVM.
     */
    public static final String SYSTEM_PROPERTY = "com.elmerel.cd.util.ThreadingUtil.threading";
    
    /**
     * Synchronous processing.
     */
    public static final Type SYNCHRONOUS = new Type("synchronous");

    /**
     * Asynchronous processing.
     */
    public static final Type ASYNCHRONOUS = new Type("asynchronous");

    /**
     * No threading behavior.
     */
    public static final Type UNTHREADED = new Type("unthreaded");
    
    /**
     * Type not set.
     */
    public static final Type NULL = new Type("unset");
    
    // list of all our types
    private static final Type[] ALL_TYPES = { SYNCHRONOUS, ASYNCHRONOUS, UNTHREADED, NULL };
    
    // default to asynchronous threading...
    private static final Type DEFAULT_TYPE = ASYNCHRONOUS;

    // our singleton reference
    private static ThreadingUtil _instance = null;
        
    /**
     * Obtain a reference to this singleton.
     */
    public static ThreadingUtil getInstance() {
        if (_instance == null) {
            _instance = new ThreadingUtil();
        }
        return _instance;
    }

    /**
     * Obtain a Type instance from it's name.
     *
     * @return null if there is no Type with the given name
     */
    public static Type getTypeForName(String name) {
        for (int i=0; i<ALL_TYPES.length; i++) {
            // Exact, case-sensitive match; a null name matches nothing, and the name "unset"
            // yields NULL.
            if (ALL_TYPES[i].getName().equals(name)) {
                return ALL_TYPES[i];
            }
        }
        
        return null;
    }
    
    /**
     * Typesafe enum-style class to describe the different
     * types of threading behavior.
     */    
    public static class Type {        
        private String _name;

        /**
         * The private constructor means only the four constants exist, so types are compared with
         * ==.
         */
        private Type(String name) {
            _name = name;
        }
        
        /**
         * Obtain human-readable descriptive name.
         */
        public String getName() {
            return _name;
        }

        /**
         * Return a hashcode based on the type's name.
         */
        public int hashCode() {
            return _name.hashCode();
        }
        
        public String toString() {
            // debug-watch-friendly
            return new StringBuffer()
                .append("ThreadingUtil.Type<")
                .append(_name).append(">")
                .toString();
        }
        
    }
    
    // the default threading type override
    private Type _setType = NULL;
        
    /**
     * Obtain the set threading type.
     */
    public Type getThreadingType() {
        return _setType;
    }

    /**
     * Set the threading type.
     */
    public void setThreadingType(Type type) {
        // An explicit type overrides the property and the default until it is set back to NULL.
        _setType = type;
    }
    
    /**
     * Execute the Runnable according to the resolved threading type.
     *
     * @return the started thread, or null if run unthreaded
     */
    public Thread run(Runnable runnable) {
        Type type = resolveThreadingType();
        if(type == UNTHREADED) {
            runnable.run();
            return null;
            
        } else {
            Thread t = new Thread(runnable);
            t.start();
            // SYNCHRONOUS still runs the work on a new thread, but the caller blocks until it ends
            // and gets back a finished thread.
            if(type == SYNCHRONOUS) {
                waitFor(t);
            }
            
            return t;
        }
    }
    
    /**
     * Run the given runnable in the Swing thread, either asynchronously or
     * not depending on the resolved threading type.
     */
    public void runInSwingThread(Runnable runnable) {
        Type type = resolveThreadingType();
        
        if(type == UNTHREADED) {
            runnable.run();
            
        } else if(type == SYNCHRONOUS) {
            try {
                // Under SYNCHRONOUS this must not be called from the event thread, where
                // invokeAndWait throws an Error.
                SwingUtilities.invokeAndWait(runnable);
            } catch(Exception ex) {
                if (ex instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                throw new RuntimeException(ex);
            }
            
        } else {
            // ASYNCHRONOUS and any other resolved value, including null, queue the runnable and
            // return at once.
            SwingUtilities.invokeLater(runnable);
        }
    }
    
    /**
     * Resolve the threading type according to the following determination order:
     * <ol>
     * <li>Any explicitly-set type</li>
     * <li>Any system property-defined type</li>
     * <li>The default type (ASYNCHRONOUS)</li>
     * </ol>
     */
    Type resolveThreadingType() {
        // (1) explicitly set
        if(_setType != NULL) {
            return _setType;
        }

        // (2) system property
        String propValue = System.getProperty(SYSTEM_PROPERTY);
        // The property is read on every call, so changing it takes effect immediately. A value
        // matching no type name resolves to null, which run() and runInSwingThread() treat as
        // asynchronous.
        if(!LangUtil.nullOrEmpty(propValue)) {
            return getTypeForName(propValue);
        }
        
        // (3) default
        return DEFAULT_TYPE;
    }        
    
    // trivial c-tor
    private ThreadingUtil() {
        // cons n/a - singleton
    }

    // wait for a thread to run his course before "synchronizing"
    private void waitFor(Thread t) {
        synchronized(t) {
            boolean interrupted = false;
            while (t.isAlive()) {
                try {
                    // A terminating thread calls notifyAll on its own monitor, which wakes this
                    // wait; the loop guards against early wakeups.
                    t.wait();
                } catch(InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
