/*
 * Turns update events into Swing dialogs: a wait dialog while an update is looked up, then
 * message, failure, not-available or progress dialogs, and a success dialog before exiting. Each
 * event is moved to the event dispatch thread and handled there while the firing thread waits, so
 * the dialog fields are only touched on that thread.
 */
package com.elmerel.cd.updater;

import com.elmerel.cd.Globals;
import com.elmerel.cd.gui.ContentUpdateDialogFactory;
import com.elmerel.cd.gui.ContentUpdateInProgressDialog;
import com.elmerel.cd.gui.ContentUpdateWaitDialog;
import com.elmerel.monitor.swing.BoundPropertiesProgressState;
import com.elmerel.monitor.swing.JProgressBarPropertyChangeListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class UpdatePropertyChangeListener
    implements PropertyChangeListener
{
    // Property change dialogs
    private ContentUpdateWaitDialog         _waitDialog                   = null;
    private ContentUpdateInProgressDialog   _inProgressDialog             = null;

    public UpdatePropertyChangeListener()
    {
    }

    /**
     * Note: This event occurs on the runnable thread inside UpdateRunnable. It is handled on the
     * event thread, since it shows Swing dialogs, while the update thread waits.
     */
    public void propertyChange(final PropertyChangeEvent evt)
    {
        if (!SwingUtilities.isEventDispatchThread())
        {
            try
            {
                // invokeAndWait blocks the firing thread until the handler has run, so
                // UpdateRunnable moves on only after this event's dialog is up.
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        propertyChange(evt);
                    }
                });
            }
            catch (InterruptedException e)
            {
                // Restores the interrupt flag; the call returns without waiting, while the queued
                // handling may still run.
                Thread.currentThread().interrupt();
            }
            catch (InvocationTargetException e)
            {
                // The handler's failure surfaces on the firing thread as an unchecked exception
                // out of the fire call.
                throw new RuntimeException(e.getCause());
            }
            return;
        }
        // Only the class of the new value picks a branch; a null or unknown value does nothing.
        Object event = evt.getNewValue();

        if (event instanceof UpdateStartedEvent)
        {
            _waitDialog = new ContentUpdateWaitDialog(Globals.getRootDialogOwner());
            // A modal dialog made visible would hold this handler, and so the waiting update
            // thread, until closed; closing is disabled so only a later event removes it.
            _waitDialog.setModal(false);
            _waitDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            _waitDialog.showCentered();
        }
        else if (event instanceof MessageAvailableEvent)
        {
            disposeWaitDialog();
            String message = ((MessageAvailableEvent) event).getMessage();
            ContentUpdateDialogFactory.launchContentUpdateMessageDialog(Globals.getRootDialogOwner(), message);
        }
        else if (event instanceof UpdateFailedEvent)
        {
            disposeWaitDialog();
            // A failure can come before or after the progress dialog exists, so both are disposed.
            disposeProgressDialog();
            ContentUpdateDialogFactory.launchContentUpdateFailedDialog(Globals.getRootDialogOwner());
        }
        else if (event instanceof UpdateNotAvailableEvent)
        {
            disposeWaitDialog();
            ContentUpdateDialogFactory.launchContentUpdateNotAvailableDialog(Globals.getRootDialogOwner());
        }
        else if (event instanceof UpdateRequiredEvent)
        {
            disposeWaitDialog();
            UpdateRequiredEvent e = (UpdateRequiredEvent) event;
            BoundPropertiesProgressState state = e.getProgressState();
            _inProgressDialog = new ContentUpdateInProgressDialog(Globals.getRootDialogOwner());
            JProgressBar progressBar = _inProgressDialog.getJProgressBar();
            JProgressBarPropertyChangeListener changeListener = new JProgressBarPropertyChangeListener(progressBar);
            // Attached before this handler returns, so the bar listens before the update thread
            // reports any progress on this state.
            state.addPropertyChangeListener(changeListener);
            _inProgressDialog.setModal(false);
            _inProgressDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            _inProgressDialog.showCentered();
        }
        else if (event instanceof UpdateCompleteEvent)
        {
            disposeProgressDialog();
            ContentUpdateDialogFactory.launchContentUpdateSuccessDialog(Globals.getRootDialogOwner());
            // Ends the JVM from inside this handler once the success dialog call returns, so the
            // update run stops here.
            System.exit(0);
        }
    }

    private void disposeWaitDialog()
    {
        if (_waitDialog != null)
        {
            _waitDialog.dispose();
            _waitDialog = null;
        }
    }

    private void disposeProgressDialog()
    {
        if (_inProgressDialog != null)
        {
            _inProgressDialog.dispose();
            _inProgressDialog = null;
        }
    }
}
