package com.elmerel.monitor.helpers;

/** Event object for the subtask progress state property.
 */
public class SubTaskEvent {

	private String _name;

	public SubTaskEvent(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}
}
