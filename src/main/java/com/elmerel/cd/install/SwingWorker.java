package com.elmerel.cd.install;

/**
 * The installer's background worker: the shared {@link com.elmerel.cd.util.SwingWorker}
 * (construct() on a new thread, finished() on the Swing thread) under the name the installer
 * classes use.
 */
public abstract class SwingWorker extends com.elmerel.cd.util.SwingWorker {
}
