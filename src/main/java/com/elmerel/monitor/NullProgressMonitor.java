package com.elmerel.monitor;

/**
 * A monitor for work nobody watches: progress reports are dropped; only the cancel request is
 * kept, so a task can still be stopped through it.
 */
public class NullProgressMonitor implements ProgressMonitor {

	private boolean _canceled = false;

	public void beginTask(String name, int totalWork) {
	}

	public void done() {
	}

	public void worked(int work) {
	}

	public boolean isCanceled() {
		return _canceled;
	}

	public void setCanceled(boolean canceled) {
		_canceled = canceled;
	}

	public void setTaskName(String name) {
	}

	public void subTask(String name) {
	}
}
