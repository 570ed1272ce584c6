package com.elmerel.monitor.helpers;

/**
 * The state model behind a {@link StatefulProgressMonitor}: the last event recorded for each
 * monitor call. A property is null until its call first happens.
 */
public interface ProgressState {

	public BeginTaskEvent getBeginTask();

	public void setBeginTask(BeginTaskEvent state);

	public DoneEvent getDone();

	public void setDone(DoneEvent state);

	public WorkedEvent getWorked();

	public void setWorked(WorkedEvent state);

	/**
	 * Null while the task is not canceled.
	 */
	public CanceledEvent getCanceled();

	public void setCanceled(CanceledEvent state);

	public TaskNameEvent getTaskName();

	public void setTaskName(TaskNameEvent state);

	public SubTaskEvent getSubTask();

	public void setSubTask(SubTaskEvent state);
}
