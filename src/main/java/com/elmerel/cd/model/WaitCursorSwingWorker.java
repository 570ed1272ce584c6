package com.elmerel.cd.model;

import com.elmerel.cd.util.SwingWorker;

import org.apache.log4j.Category;

/**
 *
 * Simple class that updates the system state when a method is being
 * processed.  Operates in the same way as the {@link com.elmerel.cd.util.SwingWorker}.
 * Do not override the <code>construct()</code> or <code>finished()</code>
 * methods, instead, override the <code>doConstruct()</code> and
 * <code>doFinished()</code> methods. The system state is updated
 * when the work finishes or when the Thread is interrupted.
 *
 */

public abstract class WaitCursorSwingWorker extends SwingWorker {

    private static final Category LOG = Category.getInstance(WaitCursorSwingWorker.class);

    private boolean _finished;

    /**
     *
     * Overridden to add some functionality to the normal SwingWorker.construct() method.
     * Here, we increment the global busy counter in the WaitCursorState object.
     *
     */
    protected final Object construct(){
        WaitCursorState.getInstance().addBusy();
        return doConstruct();
    }

    /**
     *
     * Derived classes should override this to do their work.
     *
     */
    protected abstract Object doConstruct();

    /**
     *
     * Overriden to add some functionality to the normal SwingWorker.finished() method.
     * Here, we decrement the wait cursor counter in the WaitCursorState object once,
     * even if <code>doFinished()</code> throws.
     *
     */
    protected final void finished(){
        try{
            doFinished();
        } finally {
            if (!_finished){
                _finished = true;
                WaitCursorState.getInstance().addUnBusy();
            }
        }
    }

    /**
     * Derived classes should override this to do their own finish processing.
     */
    protected abstract void doFinished();

    // OVERRIDDEN METHODS

    /**
     * Stops the thread and decrements the wait cursor counter if needed.
     */
    public final void interrupt(){
        super.interrupt();
        if (!_finished){
            _finished = true;
            WaitCursorState.getInstance().addUnBusy();
            LOG.debug("(-)interrupt");
        }
    }

}
