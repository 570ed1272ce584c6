/*
 * Turns content update events into Swing dialogs: a wait dialog while the update is looked up,
 * then a message, failure or not-available dialog, or a progress dialog whose bar follows the
 * download, and a success dialog after which the process exits. It keeps the wait and progress
 * dialogs it opened in fields so that later events can dispose them. It touches those dialogs only
 * on the event dispatch thread.
 */
package com.elmerel.cd.contentUpdate;

import com.elmerel.cd.Globals;
import com.elmerel.cd.gui.ContentUpdateDialogFactory;
import com.elmerel.cd.gui.ContentUpdateInProgressDialog;
import com.elmerel.cd.gui.ContentUpdateWaitDialog;
import com.elmerel.monitor.swing.BoundPropertiesProgressState;
import com.elmerel.monitor.swing.JProgressBarPropertyChangeListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Picks the dialog from the type of the new value and ignores the property name. The update thread
 * fires, and waits while the event is handled on the event thread, which shows the dialogs.
 */
public class UpdatePropertyChangeListener implements PropertyChangeListener
{
	private ContentUpdateWaitDialog _waitDialog = null;
	private ContentUpdateInProgressDialog _inProgressDialog = null;

	public void propertyChange(final PropertyChangeEvent evt)
	{
		// Calls from the update thread are replayed on the event thread, and the caller blocks
		// until they finish, so dialogs open in the same order the events were fired.
		if (!SwingUtilities.isEventDispatchThread())
		{
			try
			{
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
				// An interrupted wait restores the interrupt flag and drops the event; an
				// exception thrown by the handler is rethrown on the calling thread with its
				// cause.
				Thread.currentThread().interrupt();
			}
			catch (InvocationTargetException e)
			{
				throw new RuntimeException(e.getCause());
			}
			return;
		}
		Object event = evt.getNewValue();
		
		if (event instanceof UpdateStartedEvent)
		{
			_waitDialog = new ContentUpdateWaitDialog(Globals.getRootDialogOwner());
			// Non-modal so the event thread is not held, and not closable by the user; only a
			// later event disposes it.
			_waitDialog.setModal(false);
			_waitDialog.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			_waitDialog.showCentered();
		}
		else if (event instanceof MessageAvailableEvent)
		{
			// A message dialog replaces the wait dialog. A required event may follow right after
			// it, so the progress dialog can open next.
			disposeWaitDialog();
			String message = ((MessageAvailableEvent)event).getMessage();
			ContentUpdateDialogFactory.launchContentUpdateMessageDialog(Globals.getRootDialogOwner(), message);
		}
		else if (event instanceof UpdateFailedEvent)
		{
			disposeWaitDialog();
			disposeProgressDialog();
			ContentUpdateDialogFactory.launchContentUpdateFailedDialog(Globals.getRootDialogOwner());
		}
		else if (event instanceof UpdateNotAvailableEvent)
		{
			disposeWaitDialog();
			ContentUpdateDialogFactory.launchContentUpdateNotAvailableDialog(Globals.getRootDialogOwner());
		}
		else if (event instanceof UpdateRequiredEvent )
		{
			disposeWaitDialog();
			UpdateRequiredEvent e = (UpdateRequiredEvent)event;
			BoundPropertiesProgressState state = e.getProgressState();
			_inProgressDialog = new ContentUpdateInProgressDialog(Globals.getRootDialogOwner());
			JProgressBar progressBar = _inProgressDialog.getJProgressBar();
			// Progress changes that the monitor fires on the state now drive the bar in this
			// dialog.
			JProgressBarPropertyChangeListener changeListener = new JProgressBarPropertyChangeListener(progressBar);
			state.addPropertyChangeListener(changeListener);
			_inProgressDialog.setModal(false);
			_inProgressDialog.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			_inProgressDialog.showCentered();
		}
		else if (event instanceof UpdateCompleteEvent)
		{
			disposeProgressDialog();
			ContentUpdateDialogFactory.launchContentUpdateSuccessDialog(Globals.getRootDialogOwner());
			// The process ends right after the success dialog is launched.
			System.exit(0);
		}
	}
	
	private void disposeWaitDialog()
	{
		// Clearing the field makes a repeated disposal a no-op, so several outcome events can each
		// call this.
		if(_waitDialog != null)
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
