package com.elmerel.monitor;

/**
 * Receives progress reports from a long-running task: one beginTask, any number of worked,
 * setTaskName and subTask calls, then done. The task polls isCanceled to learn that it should
 * stop.
 */
public interface ProgressMonitor {

	/**
	 * Starts the task.
	 *
	 * @param name the task name shown to the user
	 * @param totalWork the number of work units the whole task takes
	 */
	public void beginTask(String name, int totalWork);

	/**
	 * Ends the task.
	 */
	public void done();

	/**
	 * Reports the given number of further work units as finished.
	 */
	public void worked(int work);

	public boolean isCanceled();

	/**
	 * Asks the task to stop (true) or withdraws the request (false).
	 */
	public void setCanceled(boolean canceled);

	public void setTaskName(String name);

	/**
	 * Names the step of the task now under way.
	 */
	public void subTask(String name);
}
