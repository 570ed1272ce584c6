package com.elmerel.monitor.helpers;

/** Event object for the task-name progress state property.
 */
public class TaskNameEvent {

	private String _name;

	public TaskNameEvent(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}
}
