package com.elmerel.cd.updater;

import com.elmerel.monitor.swing.BoundPropertiesProgressState;

/**
 * <p>Description: For use with bound properties (publish / subscribe event handling)</p>
 *
 * 
 */
public class UpdateRequiredEvent
{
    /**
     * The progress state that the listener binds to its progress bar. The update reports progress
     * through this same object.
     */
    private BoundPropertiesProgressState    _progressState = null;
    
    public UpdateRequiredEvent(final BoundPropertiesProgressState state)
    {
        _progressState = state;
    }
    
    public BoundPropertiesProgressState getProgressState()
    {
        return _progressState;
    }
}
