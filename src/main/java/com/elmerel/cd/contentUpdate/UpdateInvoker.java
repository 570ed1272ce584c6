package com.elmerel.cd.contentUpdate;

public class UpdateInvoker {
	
	/**  The Runnable that will invoke content update and do the progress monitoring.
	 * 
	 * The update must run on a non event dispatch thread to avoid blocking the gui.  The event dispatch thread is
	 * set when it blocks GUI elements from getting repainted -- at this point, if the update is
	 * invoked on this thread, it will prevent GUI items from rendering even though an updated
	 * blocking dialog is being shown.
	 */
	public void invoke(){
		// Each call starts a new thread and returns without waiting for the update.
		UpdateRunnable update = new UpdateRunnable();
		Thread updateThread = new Thread(update);
		updateThread.start();
	}
}
