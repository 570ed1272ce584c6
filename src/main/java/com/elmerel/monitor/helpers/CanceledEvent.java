package com.elmerel.monitor.helpers;

/** Event object for the canceled progress state property; held while the task is canceled.
 */
public class CanceledEvent {

	public CanceledEvent() {
	}
}
