package com.elmerel.cd.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An abstract class that you subclass to perform GUI-related work in a
 * dedicated thread.
 */
public abstract class SwingWorker {
    private Object _value;  // see getValue(), setValue()
    private ThreadVar _threadVar;
    private List _listeners;
    
    /**
     * Class to maintain reference to current worker thread
     * under separate synchronization control.
     */
    private class ThreadVar {
        private Thread _thread;
        private Runnable _runnable;
        
        ThreadVar(Thread thread, Runnable runnable) {
            _thread = thread;
            _runnable = runnable;
        }
        synchronized Thread getThread() {
            return _thread;
        }
        synchronized Runnable getRunnable() {
            return _runnable;
        }
        synchronized void clear() {
            _thread = null;
            _runnable = null;
        }
    }

    /**
     * Class to execute the actual work of the SwingWorker thread's
     * <code>construct</code> method, and then run a {@link DoFinished}
     * instance in the Swing thread.
     */
    private class DoConstruct implements Runnable {
        public void run() {
            // The thread var is cleared even if construct() throws, so get() stops waiting; in
            // that case the exception ends the thread, and finished() and the listeners are never
            // called.
            try {
                setValue(construct());
            } finally {
                _threadVar.clear();
            }

            // Under UNTHREADED this runs finished() inline on the current thread, so finished() is
            // not always on the event thread.
            ThreadingUtil.getInstance().runInSwingThread(new DoFinished());
        }
    }
    
    /**
     * Class to execute the finished() method in the swing thread, and then the 
     * SwingWorkerListener.workerFinished() method for all listeners.
     */
    private class DoFinished implements Runnable {
        public void run() {
            SwingWorker.this.finished();
            SwingWorker.this.fireFinished();
        }
    }
    
    /**
     * Construct a Swingworker.
     */
    public SwingWorker() {
        _listeners = new ArrayList();
        Runnable runnable = new DoConstruct();
        // The thread is created here but not started until start(true); a Thread can be started
        // only once.
        Thread t = new Thread(runnable);
        _threadVar = new ThreadVar(t, runnable);
    }
    
    /**
     * Add a non-GUI SwingWorkerListener to be notified of state transitions.
     */
    public void addSwingWorkerListener(SwingWorkerListener listener) {
        _listeners.add(listener);
    }
    
    private void fireStarted() {
        Iterator itr = _listeners.iterator();
        while (itr.hasNext()) {
            ((SwingWorkerListener)itr.next()).workerStarted();
        }
    }
    
    private void fireFinished() {
        Iterator itr = _listeners.iterator();
        while (itr.hasNext()) {
            ((SwingWorkerListener)itr.next()).workerFinished();
        }
    }
    
    private void fireInterrupted() {
        Iterator itr = _listeners.iterator();
        while (itr.hasNext()) {
            ((SwingWorkerListener)itr.next()).workerInterrupted();
        }
    }
    
    /**
     * Start a thread that will call the <code>construct</code> method
     * and then exit.
     */
    public void start() {
        start(true);
    }

    /**
     * Call the <code>construct</code> method, either in a new worker thread
     * (returned) or directly in the calling thread (returning null).
     */
    public Thread start(boolean threaded) {
        if (threaded) {
            Thread t = _threadVar.getThread();
            if (t != null) {
                // Listeners hear of the start only after the thread is running, and on the
                // caller's thread, so the work may already be done.
                t.start();
            }
            fireStarted();
            return t;
        } else {
            fireStarted();
            // construct() runs to completion here before returning; once it has run the runnable
            // is cleared, so later calls only fire workerStarted.
            Runnable r = _threadVar.getRunnable();
            if (r != null) {
                r.run();
            }
            return null;
        }
    }


    /**
     * Interrupt the worker thread, if any, forget it and notify the listeners.
     */
    public void interrupt() {
        Thread t = _threadVar.getThread();
        if (t != null) {
            t.interrupt();
        }
        
        // Forgetting the thread makes isAlive() false and lets get() return at once with whatever
        // value is set, even if the thread keeps running.
        _threadVar.clear();
        fireInterrupted();
    }
    
    /**
     * Determine if the worker thread is still alive.
     */
    public boolean isAlive() {
        return (null == _threadVar.getThread()) ? false : _threadVar.getThread().isAlive();
    }
    
    /**
     * Determine if the worker thread has been interrupted.
     */
    public boolean isInterrupted() {
        return (null == _threadVar.getThread()) ? false : _threadVar.getThread().isInterrupted();
    }
    
    /**
     * Returns <code>true</code> if the worker thread is alive but not interrupted.
     */
    public boolean isRunning() {
        return isAlive() && !isInterrupted();
    }

    /**
     * Return the value created by the <code>construct</code> method.  
     * Returns null if the calling thread is interrupted while waiting.
     * <p>
     * Note that this method blocks until the background thread completes.
     */
    public Object get() {
        while (true) {
            Thread t = _threadVar.getThread();
            if (t == null) {
                return getValue();
            } else {
                try {
                    t.join();
                    if (t == _threadVar.getThread()) {
                        // join returns at once on a thread that was never started
                        return getValue();
                    }
                }
                catch (InterruptedException e) {
                    // The interrupt status is restored for the caller before null is returned.
                    Thread.currentThread().interrupt(); // propagate
                    return null;
                }
            }
        }
    }

    /**
     * Get the value produced by the worker thread, or null if it 
     * hasn't been constructed yet.
     */
    protected synchronized Object getValue() { 
        return _value; 
    }

    /**
     * Set the value produced by worker thread
     */
    private synchronized void setValue(Object x) { 
        _value = x; 
    }

    //
    // Abstract methods
    //

    /**
     * Compute the value to be returned by the <code>get</code> method.
     */
    abstract protected Object construct();
    
    //
    // Optional methods
    //

    /**
     * Called on the event dispatching thread (not on the worker thread)
     * after the <code>construct</code> method has returned.
     */
    protected void finished() {
    }
}
