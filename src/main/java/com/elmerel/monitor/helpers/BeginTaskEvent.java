package com.elmerel.monitor.helpers;

/** Event object for the begin-task progress state property.
 */
public class BeginTaskEvent {

	private String _name;
	private int _totalWork;

	/** @param name The task name.
	 *  @param totalWork The number of work units of the whole task.
	 */
	public BeginTaskEvent(String name, int totalWork) {
		_name = name;
		_totalWork = totalWork;
	}

	public String getName() {
		return _name;
	}

	public int getTotalWork() {
		return _totalWork;
	}
}
