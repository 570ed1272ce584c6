/*
 * Keeps progress monitors in one static map, so one part of the program can register a monitor
 * under any key and another can claim it later. Claiming removes the entry, and a missing key
 * yields a fresh NullProgressMonitor with a warning.
 */
package com.elmerel.monitor.helpers;

import com.elmerel.monitor.NullProgressMonitor;
import com.elmerel.monitor.ProgressMonitor;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;

public class MonitorContainer {

	private static MonitorContainer _instance = null;
	
	protected static final Map _containers = new HashMap();
	
	private static final Category _log = Category.getInstance(MonitorContainer.class);
	
	private MonitorContainer() {}
	
	public static MonitorContainer getInstance() {
		if(_instance == null) {
			_instance = new MonitorContainer();	
		}
		return _instance;
	}
	
	public void putMonitor(Object key, ProgressMonitor monitor) {
		if(_containers.containsKey(key)) {
			_log.warn(
				"Replacing existing monitor for key: "+key);
		}
		_containers.put(key, monitor);
	}
	
	public ProgressMonitor getMonitor(Object key) {
		// Because the entry is removed, a second call with the same key gets the null monitor, and
		// so does a key stored with a null monitor.
		ProgressMonitor monitor = (ProgressMonitor)_containers.remove(key);
		if(monitor == null) {
			String warning = "Monitor does not exist for key: "
				+key+". Returning NullProgressMonitor instance instead.";			
			_log.warn(warning);
			return new NullProgressMonitor();
		} else {
			return monitor;
		}
	}
	
}
