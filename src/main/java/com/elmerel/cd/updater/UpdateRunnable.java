/*
 * Runs one content update on the calling thread and reports each stage as an event on a fresh
 * BoundUpdateState whose listener shows the dialogs. The order is: started, then not-available
 * when there is no update or nothing to install; otherwise an optional message, then
 * update-required, the update itself, and complete or failed. Any exception from the update ends
 * as a ContentUpdateException, so one catch reports it as failed.
 */
package com.elmerel.cd.updater;

import com.elmerel.cd.contentupdate.ContentUpdateException;
import com.elmerel.cd.contentupdate.Update;
import com.elmerel.cd.contentupdate.UpdateFactory;
import com.elmerel.cd.model.WaitCursorProcedure;
import com.elmerel.cd.util.Procedure;
import com.elmerel.monitor.helpers.StatefulProgressMonitor;
import com.elmerel.monitor.swing.BoundPropertiesProgressState;

import java.beans.PropertyChangeListener;

import org.apache.log4j.Category;

public class UpdateRunnable implements Runnable {

   private static Category _log =  Category.getInstance(UpdateRunnable.class);

   /**
    * Outcomes are reported only as events on updateState, and they are handled, on the event
    * thread, before each fire call returns.
    */
   public void run() {

      PropertyChangeListener listener = new UpdatePropertyChangeListener();
      BoundUpdateState updateState = new BoundUpdateState();
      updateState.addPropertyChangeListener(listener);
      try {
         updateState.fireUpdateStartedEvent(new UpdateStartedEvent());
         UpdateFactory factory = new UpdateFactory();
         Update update = factory.createUpdate();
         if (update == null) {
            updateState.fireUpdateNotAvailableEvent(new UpdateNotAvailableEvent());
         } else {
            if (update.isMessageAvailable()) {
               updateState.fireMessageAvailableEvent(new MessageAvailableEvent(update.getMessage()));
            }
            if (update.isUpdateAvailable()) {
               BoundPropertiesProgressState progressState = new BoundPropertiesProgressState();
               // Fired before the update starts, so the progress dialog's listener is on this
               // state before the monitor reports anything.
               updateState.fireUpdateRequiredEvent(new UpdateRequiredEvent(progressState));
               StatefulProgressMonitor monitor = new StatefulProgressMonitor(progressState);
               UpdateProcedure procedure = new UpdateProcedure(update, monitor);
               WaitCursorProcedure waitCursor = new WaitCursorProcedure(procedure);
               waitCursor.run();
               // A failure is read back from the procedure after waitCursor.run() returns rather
               // than caught from that call.
               if (procedure.isException()) {
                  Exception e = procedure.getException();
                  if (e instanceof ContentUpdateException) {
                     throw (ContentUpdateException) e;
                  } else {
                     // Wrapped by its toString so it reaches the catch below and is reported as a
                     // failed update.
                     throw new ContentUpdateException(e.toString());
                  }
               } else {
                  updateState.fireUpdateCompleteEvent(new UpdateCompleteEvent());
               }
            } else {
               // Reached when there may have been a message but nothing to install.
               updateState.fireUpdateNotAvailableEvent(new UpdateNotAvailableEvent());
            }
         }
      } catch (ContentUpdateException cuex) {
         _log.error("Unable to retrieve content update", cuex);
         updateState.fireUpdateFailedEvent(new UpdateFailedEvent());
      } finally {
         // Runs after normal return, a reported failure, or an unchecked exception from a handler.
         updateState.removePropertyChangeListener(listener);
      }
   }

   private static class UpdateProcedure extends Procedure {
      private StatefulProgressMonitor _monitor = null;
      private Update _update = null;

      public UpdateProcedure(final Update update, StatefulProgressMonitor monitor) {
         _update = update;
         _monitor =  monitor;
      }

      /**
       * Progress goes through the monitor into the state that drives the progress dialog's bar.
       */
      protected void execute() throws ContentUpdateException {
         _update.update(_monitor);
      }
   }
}
