/*
 * Keeps the last event of each update kind and announces every new one to registered listeners as
 * a bound property change. Each fire method passes the stored event as the old value and the new
 * one as the new value, then stores it. Listeners run on the caller's thread before the fire
 * method returns, and each property keeps its own last value.
 */
package com.elmerel.cd.updater;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Provides Update state in a bound fashion.
 * 
 */
public class BoundUpdateState
{
    /**
     * Name under which each event kind is fired; the shown listener ignores these and dispatches
     * on the event class instead.
     */
    private String                      MSG_AVAILABLE_PROPERTY          = "messageAvailable";
    private String                      UPDATE_REQUIRED_PROPERTY        = "updateRequired";
    private String                      UPDATE_FAILED_PROPERTY          = "updateFailed";
    private String                      UPDATE_NOT_AVAILABLE_PROPERTY   = "updateNotAvailable";
    private String                      UPDATE_COMPLETE_PROPERTY        = "updateComplete";
    private String                      UPDATE_STARTED_PROPERTY         = "updateStarted";

    //Bound properties...
    private UpdateFailedEvent           _updateFailed                   = null;
    private UpdateNotAvailableEvent     _updateNotAvailable             = null;
    private UpdateRequiredEvent         _updateRequired                 = null;
    private UpdateCompleteEvent         _updateComplete                 = null;
    private UpdateStartedEvent          _updateStarted                  = null;
    private MessageAvailableEvent       _msgAvailable                   = null;

    private PropertyChangeSupport       _changes                        = null;

    /**
     * Constructs a BoundUpdateState object.
     */
    public BoundUpdateState()
    {
        // The support reports this object as the source of every event.
        _changes = new PropertyChangeSupport(this);
    }

    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        _changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        _changes.removePropertyChangeListener(l);
    }

    public void fireUpdateFailedEvent(UpdateFailedEvent state)
    {
        // PropertyChangeSupport fires nothing when old and new are equal and non-null, so with the
        // shown event classes, which keep Object's identity equals, passing the same instance
        // twice in a row notifies no one.
        _changes.firePropertyChange(UPDATE_FAILED_PROPERTY, _updateFailed, state);
        _updateFailed = state; //Bound
    }

    public void fireUpdateNotAvailableEvent(UpdateNotAvailableEvent state)
    {
        _changes.firePropertyChange(UPDATE_NOT_AVAILABLE_PROPERTY, _updateNotAvailable, state);
        _updateNotAvailable = state; //Bound
    }

    public void fireUpdateRequiredEvent(UpdateRequiredEvent state)
    {
        _changes.firePropertyChange(UPDATE_REQUIRED_PROPERTY, _updateRequired, state);
        _updateRequired = state; //Bound
    }

    public void fireUpdateCompleteEvent(UpdateCompleteEvent state)
    {
        _changes.firePropertyChange(UPDATE_COMPLETE_PROPERTY, _updateComplete, state);
        _updateComplete = state; //Bound
    }

    public void fireMessageAvailableEvent(MessageAvailableEvent state)
    {
        _changes.firePropertyChange(MSG_AVAILABLE_PROPERTY, _msgAvailable, state);
        _msgAvailable = state; //Bound
    }

    public void fireUpdateStartedEvent(UpdateStartedEvent event)
    {
        _changes.firePropertyChange(UPDATE_STARTED_PROPERTY, _updateStarted, event);
        _updateStarted = event; //Bound
    }
}
