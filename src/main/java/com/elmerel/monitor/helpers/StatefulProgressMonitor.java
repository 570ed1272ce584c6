package com.elmerel.monitor.helpers;

import com.elmerel.monitor.ProgressMonitor;

import org.apache.log4j.Category;

/** Reference progress monitor implementation that models each
 *  of the { @link ProgressMonitor } interface methods with fireable
 *  property change stubs.
 */
public class StatefulProgressMonitor implements ProgressMonitor {

	/**
	 * Every monitor call is recorded as an event object in this state model.
	 */
	private ProgressState _state = null;
	
	/**
	 * Sum of all work sent so far, including any correction added by done().
	 */
	private double _totalWorked = 0;
	
	/** Creates an instance of this monitor with the given progress
	 *  state model.
	 *  @param state A progress state model
	 *            that describes the necessities and concepts of
	 *            a software progress metric.
	 */
	public StatefulProgressMonitor(ProgressState state) {
		_state = state;
	}
	
	/** @see ProgressMonitor#beginTask(java.lang.String, int) */
	public void beginTask(String name, int totalWork) {
		_state.setBeginTask(new BeginTaskEvent(name, totalWork));
	}

	/** Differs from the specified behavior for this method of 
	 *  passing through a { @link DoneEvent } to the implementing
	 *  { @link ProgressState } instance, adding a special case that
	 *  compares the total expected work unit count with the actual
	 *  reported total work.  This mitigates deltas between the
	 *  two numbers in strictly linear progress metrics.
	 *
	 * @see ProgressMonitor#done() 
	 */
	public void done() {
		// Requires beginTask() first, since the expected total comes from the event it recorded.
		int totalToWork = 
			_state.getBeginTask().getTotalWork();
		double workDelta = totalToWork - _totalWorked;
		
		if(_log.isDebugEnabled()) {
			_log.debug("Total to work: "+totalToWork);
			_log.debug("Total reported work: "+_totalWorked);
			_log.debug("Work delta: "+workDelta);
		}
		
		// Only a shortfall is made up. With a total of 100 and 97.5 reported, 2.5 is sent so
		// listeners reach 100 before the DoneEvent. An overshoot is left as is, and a repeated
		// done() finds a zero delta.
		if(workDelta > 0) {
			internalWorked(workDelta);
		}	
			
		_state.setDone(new DoneEvent());	
	}

	/** Provided to relay internally calculated work offsets. */
	public void internalWorked(double work) {
		if(_log.isDebugEnabled()) {
			_log.debug("internal worked: "+work);
		}
		// The event carries only this increment; the running total stays here.
		_state.setWorked(new WorkedEvent(work));
		_totalWorked += work;
	}
	
	/** @see #internalWorked(double) */	
	public void worked(int work) {
		internalWorked(work);
	}

	/** @see ProgressMonitor#isCanceled() */
	public boolean isCanceled() {
		// Canceled means a CanceledEvent is held; setCanceled(false) clears it to null.
		if(_state.getCanceled() != null) {
			return true;	
		} else {
			return false;	
		}
	}

	/** @see ProgressMonitor#setCanceled(boolean) */
	public void setCanceled(boolean canceled) {
		if(canceled) {
			_state.setCanceled(new CanceledEvent());
		} else {
			_state.setCanceled(null);	
		}
	}

	/** @see ProgressMonitor#setTaskName(java.lang.String) */
	public void setTaskName(String name) {
		_state.setTaskName(new TaskNameEvent(name));
	}

	/** @see ProgressMonitor#subTask(java.lang.String) */
	public void subTask(String name) {
		_state.setSubTask(new SubTaskEvent(name));
	}

	private static final Category _log = Category.getInstance(StatefulProgressMonitor.class);
	
}
