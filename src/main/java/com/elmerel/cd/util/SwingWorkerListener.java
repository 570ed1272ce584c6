package com.elmerel.cd.util;

/**
 * Listener interface for SwingWorker callbacks.
 */
public interface SwingWorkerListener {
    /**
     * Fired when worker started.
     * 
     * <b>WARNING WARNING WARNING!</b><br>
     * <p>Do <b>NOT expect to be called back in the SwingUtilities thread</b>.</p>
     */
    void workerStarted();
    
    /**
     * Fired when worker finished
     * 
     * <b>WARNING WARNING WARNING!</b><br>
     * <p>Do <b>NOT expect to be called back in the SwingUtilities thread</b>.</p>
     */
    void workerFinished();

    /**
     * Fired when worker interrupted.
     * 
     * <b>WARNING WARNING WARNING!</b><br>
     * <p>Do <b>NOT expect to be called back in the SwingUtilities thread</b>.</p>
     */
    void workerInterrupted();
}
