package com.elmerel.cd.updater;

/**
 * <p>Description: For use with bound properties (publish / subscribe event handling)</p>
 *
 * 
 */
public class UpdateStartedEvent {
    /**
     * Marker value. Listeners react to its type and it carries no data.
     */
    public UpdateStartedEvent() {
    }
}
