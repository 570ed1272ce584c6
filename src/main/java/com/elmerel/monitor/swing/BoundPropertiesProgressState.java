/*
 * Every setter first fires a property change named after the property, with the stored value as
 * old and the incoming event as new, and only then stores the event through the superclass.
 * Listeners added here, such as the progress-bar listener, see each change as it happens.
 */
package com.elmerel.monitor.swing;

import com.elmerel.monitor.helpers.BeginTaskEvent;
import com.elmerel.monitor.helpers.CanceledEvent;
import com.elmerel.monitor.helpers.DoneEvent;
import com.elmerel.monitor.helpers.ProgressStateBean;
import com.elmerel.monitor.helpers.SubTaskEvent;
import com.elmerel.monitor.helpers.TaskNameEvent;
import com.elmerel.monitor.helpers.WorkedEvent;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.apache.log4j.Category;

/** A progress state model that supports full bean property binding.
 */
public class BoundPropertiesProgressState extends ProgressStateBean {
	
	protected final static String BEGIN_TASK_PROPERTY = "beginTask";
	protected final static String DONE_PROPERTY = "done";
	protected final static String WORKED_PROPERTY = "worked";
	protected final static String CANCELED_PROPERTY = "canceled";
	protected final static String TASK_NAME_PROPERTY = "taskName";
	protected final static String SUB_TASK_PROPERTY = "subTask";
	
	private PropertyChangeSupport _changes = null;
	
	public BoundPropertiesProgressState() {
		super();	
		// The support object names this instance as the source of every event it fires.
		_changes = new PropertyChangeSupport(this);
	}
	
	public void addPropertyChangeListener(PropertyChangeListener l) {
		_changes.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		_changes.removePropertyChangeListener(l);
	}
	
	public void setBeginTask(BeginTaskEvent state) {
		// Calling the getter before super.setBeginTask yields the previous value.
		// PropertyChangeSupport skips firing when old and new are equal and non-null, so passing
		// the same event object again notifies nobody.
		_changes.firePropertyChange(BEGIN_TASK_PROPERTY, getBeginTask(), state);
		super.setBeginTask(state);
	}

	public void setDone(DoneEvent state) {	
		_changes.firePropertyChange(DONE_PROPERTY, getDone(), state);
		super.setDone(state);
	}

	public void setWorked(WorkedEvent state) {
		if(_log.isDebugEnabled()) {
			_log.debug("old worked state="+getWorked());
			_log.debug("new worked state="+state+"; value="+state.getWork());
		}
		// WorkedEvent does not override equals, so each new event fires even when the amount
		// repeats, which lets listeners sum the amounts.
		_changes.firePropertyChange(WORKED_PROPERTY, getWorked(), state);
		super.setWorked(state);
	}
	
	public void setCanceled(CanceledEvent state) {
		// StatefulProgressMonitor passes null here when cancellation is cleared. A null new value
		// is never treated as equal, so it always fires.
		_changes.firePropertyChange(CANCELED_PROPERTY, getCanceled(), state);
		super.setCanceled(state);
	}

	public void setTaskName(TaskNameEvent state) {		
		_changes.firePropertyChange(TASK_NAME_PROPERTY, getTaskName(), state);
		super.setTaskName(state);
	}

	public void setSubTask(SubTaskEvent state) {
		_changes.firePropertyChange(SUB_TASK_PROPERTY, getSubTask(), state);
		super.setSubTask(state);
	}
	
	private static final Category _log = Category.getInstance(BoundPropertiesProgressState.class);
}
