/*
 * Keeps the last event recorded for each progress-monitor call in its own field. Each getter
 * returns exactly the object its setter last stored, with no copying, checking or synchronization,
 * so any locking is left to the caller.
 */
package com.elmerel.monitor.helpers;

/**
 * Plain bean implementation of {@link ProgressState}: each setter stores its event.
 */
public class ProgressStateBean implements ProgressState {

	/**
	 * All six fields start null, so a getter reports null for any call that has not happened yet.
	 */
	private BeginTaskEvent _beginTask = null;
	private DoneEvent _done = null;
	private WorkedEvent _worked = null;
	private CanceledEvent _canceled = null;
	private TaskNameEvent _taskName = null;
	private SubTaskEvent _subTask = null;

	public ProgressStateBean() {
	}

	public BeginTaskEvent getBeginTask() {
		return _beginTask;
	}

	public void setBeginTask(BeginTaskEvent state) {
		_beginTask = state;
	}

	public DoneEvent getDone() {
		return _done;
	}

	public void setDone(DoneEvent state) {
		_done = state;
	}

	public WorkedEvent getWorked() {
		return _worked;
	}

	public void setWorked(WorkedEvent state) {
		_worked = state;
	}

	public CanceledEvent getCanceled() {
		return _canceled;
	}

	/**
	 * Null is stored as given, so setCanceled(null) returns the state to not canceled.
	 */
	public void setCanceled(CanceledEvent state) {
		_canceled = state;
	}

	public TaskNameEvent getTaskName() {
		return _taskName;
	}

	public void setTaskName(TaskNameEvent state) {
		_taskName = state;
	}

	public SubTaskEvent getSubTask() {
		return _subTask;
	}

	public void setSubTask(SubTaskEvent state) {
		_subTask = state;
	}
}
