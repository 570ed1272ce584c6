package com.elmerel.monitor.helpers;

/** Event object for the done progress state property. Each call to done() records a new one.
 */
public class DoneEvent {

	public DoneEvent() {
	}
}
