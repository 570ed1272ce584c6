/*
 * Runs one content update check and install off the event thread and reports each stage through a
 * BoundUpdateState to an UpdatePropertyChangeListener. A started event always comes first. If no
 * update can be created, a not-available event follows. Otherwise an optional message event comes
 * next, followed either by not-available or by required and then complete. A
 * ContentUpdateException ends the run with a failed event. The download runs inside a wait-cursor
 * procedure that records any exception instead of throwing it, and run reads it back afterwards.
 */
package com.elmerel.cd.contentUpdate;

import com.elmerel.cd.contentupdate.ContentUpdateException;
import com.elmerel.cd.contentupdate.Update;
import com.elmerel.cd.contentupdate.UpdateFactory;
import com.elmerel.cd.model.WaitCursorProcedure;
import com.elmerel.cd.util.Procedure;
import com.elmerel.monitor.helpers.StatefulProgressMonitor;
import com.elmerel.monitor.swing.BoundPropertiesProgressState;

import java.beans.PropertyChangeListener;

import org.apache.log4j.Category;

public class UpdateRunnable implements Runnable
{

    private static Category _log = Category.getInstance(UpdateRunnable.class);

	public UpdateRunnable()
	{
		
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		// The listener shows dialogs on the event thread, and each fire blocks until that is done,
		// so every dialog is up before the next step runs.
		PropertyChangeListener listener = new UpdatePropertyChangeListener();

		BoundUpdateState updateState = new BoundUpdateState();
		updateState.addPropertyChangeListener(listener);

		try{
			updateState.fireUpdateStartedEvent(new UpdateStartedEvent());
			
			UpdateFactory updateFactory = new UpdateFactory();
			Update update = updateFactory.createUpdate();

			if (update == null)
			{
				// no update could be created
				updateState.fireUpdateNotAvailableEvent(
					new UpdateNotAvailableEvent());
			}
			else
			{
				if(update.isMessageAvailable())
				{
					updateState.fireMessageAvailableEvent(
						new MessageAvailableEvent(update.getMessage()));
				}

				if (update.isUpdateAvailable())
				{
					BoundPropertiesProgressState progressState =
						 new BoundPropertiesProgressState();
					// The required event goes out before the download starts, so the progress
					// dialog can attach to progressState before the monitor reports into it.
					updateState.fireUpdateRequiredEvent(
						new UpdateRequiredEvent(progressState));
					StatefulProgressMonitor monitor = new StatefulProgressMonitor(progressState);
					UpdateProcedure updateProcedure = new UpdateProcedure(update, monitor);

					WaitCursorProcedure waitCursorProcedure = new WaitCursorProcedure(updateProcedure);
					waitCursorProcedure.run();
					// Any recorded exception is rethrown as a ContentUpdateException so the catch
					// below fires the failed event; an exception of any other type keeps only its
					// toString text.
					if(updateProcedure.isException())
					{
						Exception e = updateProcedure.getException();
						if (e instanceof ContentUpdateException)
						{
							throw (ContentUpdateException) e;
						}
						else
						{
							throw new ContentUpdateException(e.toString());
						}
					}
					updateState.fireUpdateCompleteEvent(new UpdateCompleteEvent());
				}
				else
				{
					updateState.fireUpdateNotAvailableEvent(
						new UpdateNotAvailableEvent());
				}
			}
		}
		catch(ContentUpdateException e)
		{
			_log.error("Unable to retrieve content update", e);
			updateState.fireUpdateFailedEvent(new UpdateFailedEvent());
		}
		finally {
			// Detaches the listener whether the update succeeded, failed or threw another
			// exception.
			updateState.removePropertyChangeListener(listener);
		}
	}

	private static class UpdateProcedure extends Procedure
	{
		private StatefulProgressMonitor _monitor = null;
		private Update _update = null;

		public UpdateProcedure(Update update, StatefulProgressMonitor monitor)
		{
			_monitor = null;
			_update = null;
			_update = update;
			_monitor = monitor;
		}

		/* (non-Javadoc)
		 * @see com.elmerel.cd.util.Procedure#execute()
		 */
		protected void execute() throws ContentUpdateException
		{
			_update.update(_monitor);
		}

	}
}
