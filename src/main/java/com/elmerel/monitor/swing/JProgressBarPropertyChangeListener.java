package com.elmerel.monitor.swing;

import com.elmerel.monitor.helpers.BeginTaskEvent;
import com.elmerel.monitor.helpers.DoneEvent;
import com.elmerel.monitor.helpers.SubTaskEvent;
import com.elmerel.monitor.helpers.TaskNameEvent;
import com.elmerel.monitor.helpers.WorkedEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JProgressBar;

import org.apache.log4j.Category;

/** Property change listener that controls the String value
 *  and effective progress position of a progress bar based 
 *  on property changes fired by a progress state model.
 */
public class JProgressBarPropertyChangeListener 
	implements PropertyChangeListener {

	/**
	 * Text set on the bar shows only if its string painting is enabled, which this class never
	 * turns on.
	 */
	private JProgressBar _bar = null;
	
	private double _totalWorked = 0;
	
	private boolean _showTasks = false;
	
	/** Creates an instance of this listener with the
	 *  given progress bar as its progress display control.
	 *  @param bar   A progress bar that displays progress event data.
	 */
	public JProgressBarPropertyChangeListener(JProgressBar bar) {
		this(bar, false);
	}
	
	/** Creates an instance of this listener with the
	 *  given progress bar and progress task String display
	 *  preferences.
	 *  @param bar   A progress bar that displays progress event data.
	 *  @param showTasks A flag signaling whether or not to display
	 *            task names as they are received.
	 */
	public JProgressBarPropertyChangeListener(
			JProgressBar bar, boolean showTasks) {
		_showTasks = showTasks;
		_bar = bar;
	}
	
	/** @see PropertyChangeListener#propertyChange(PropertyChangeEvent) 
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Dispatch goes by the type of the new value, not the property name. A null new value, as
		// from clearing cancellation, and a CanceledEvent are both ignored.
		Object event = evt.getNewValue();
		
		if(event instanceof BeginTaskEvent) {
			BeginTaskEvent e = (BeginTaskEvent)event;
			// The task total becomes the bar maximum; the running total is not reset here.
			_bar.setMinimum(0);
			_bar.setMaximum(e.getTotalWork());
			if(_showTasks) {
				_bar.setString(e.getName());	
			}
		} else if(event instanceof WorkedEvent) {
			WorkedEvent e = (WorkedEvent)event;
			// Increments add up in double and are truncated only for display: three reports of 0.4
			// give 1.2, shown as 1.
			_totalWorked += e.getWork();
			_bar.setValue((int)_totalWorked);
			if(_log.isDebugEnabled()) {
				_log.debug("displaying total worked: "+_totalWorked);
			}
		} else if(event instanceof SubTaskEvent) {
			SubTaskEvent e = (SubTaskEvent)event;
			if(_showTasks) {
				_bar.setString(e.getName());					
			}
		} else if(event instanceof DoneEvent) {
			// Jumps to the maximum whatever the accumulated total is.
			_bar.setValue(_bar.getMaximum());	
		} else if(event instanceof TaskNameEvent){
			TaskNameEvent e = (TaskNameEvent)event;
			// Shown even when showTasks is false, unlike begin-task and subtask names.
			_bar.setString(e.getName());
		}
	}
	
	private static final Category _log = Category.getInstance(JProgressBarPropertyChangeListener.class);
	
}
