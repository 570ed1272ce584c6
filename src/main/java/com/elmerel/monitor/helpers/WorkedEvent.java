package com.elmerel.monitor.helpers;

/** Event object for the worked progress state property.
 */
public class WorkedEvent {

  /**
   * The constructor always replaces this -1. The value is an increment, not a running total.
   */
  private double _work = -1;
  
  /** Constructs an event reporting the given amount of work.
   *  @param work The amount of work reported.
   */
  public WorkedEvent(double work) {
  	setWork(work);
  }
  
  public void setWork(double work) {
  	_work = work;
  }

	public double getWork() {
		return _work;
	}

}
