/*
 * Holds the latest event object of each kind of content update outcome and publishes each new one
 * to registered PropertyChangeListeners under its own property name. Each fire method sends the
 * previously stored event as the old value and the new one as the new value, then stores the new
 * one. Listeners therefore run synchronously on the calling thread before the stored state
 * changes.
 */
package com.elmerel.cd.contentUpdate;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class BoundUpdateState {
	  /**
	   * Property names carried by the change events; UpdatePropertyChangeListener ignores them and
	   * checks the type of the new value instead.
	   */
	  private  String MSG_AVAILABLE_PROPERTY = "messageAvailable";
	  private  String UPDATE_REQUIRED_PROPERTY = "updateRequired";
	  private  String UPDATE_FAILED_PROPERTY = "updateFailed";
	  private  String UPDATE_NOT_AVAILABLE_PROPERTY = "updateNotAvailable";
	  private  String UPDATE_COMPLETE_PROPERTY = "updateComplete";
	  private  String UPDATE_STARTED_PROPERTY = "updateStarted";
	  /**
	   * Last event fired of each kind. Each starts as null, so the first firing of each kind
	   * always reaches listeners.
	   */
	  private UpdateFailedEvent _updateFailed = null;
	  private UpdateNotAvailableEvent _updateNotAvailable = null;
	  private UpdateRequiredEvent _updateRequired = null;
	  private UpdateCompleteEvent _updateComplete = null;
	  private UpdateStartedEvent _updateStarted = null;
	  private MessageAvailableEvent _msgAvailable = null;
	  private PropertyChangeSupport _changes= null;
	  

	
	  /** 
	   * Creates the update state with no listeners registered.
	   */
	public BoundUpdateState() {
		_changes = new PropertyChangeSupport(this);
	}
	
	public void addPropertyChangeListener(PropertyChangeListener l) {
		_changes.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		_changes.removePropertyChangeListener(l);
	}

	public void fireUpdateFailedEvent(UpdateFailedEvent state) {
		// PropertyChangeSupport drops the event when the old and new values are equal and
		// non-null, so firing the same instance twice notifies listeners only once.
		_changes.firePropertyChange(UPDATE_FAILED_PROPERTY, this._updateFailed, state);
		this._updateFailed = state;
	}

	public void fireUpdateNotAvailableEvent(UpdateNotAvailableEvent state) {
		_changes.firePropertyChange(UPDATE_NOT_AVAILABLE_PROPERTY, this._updateNotAvailable, state);
		this._updateNotAvailable = state;
	}
	
	public void fireUpdateRequiredEvent(UpdateRequiredEvent state) {
		_changes.firePropertyChange(UPDATE_REQUIRED_PROPERTY, this._updateRequired, state);
		this._updateRequired = state;
	}
	
	public void fireUpdateCompleteEvent(UpdateCompleteEvent state) {
		_changes.firePropertyChange(UPDATE_COMPLETE_PROPERTY, this._updateComplete, state);
		this._updateComplete = state;
	}
	
	public void fireMessageAvailableEvent(MessageAvailableEvent state) {
		_changes.firePropertyChange(MSG_AVAILABLE_PROPERTY, this._msgAvailable, state);
		this._msgAvailable = state;
	}
	public void fireUpdateStartedEvent(UpdateStartedEvent event) {
		_changes.firePropertyChange(UPDATE_STARTED_PROPERTY, this._updateStarted, event);
		this._updateStarted = event;
	}
}
