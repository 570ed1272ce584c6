package com.elmerel.cd.updater;

/**
 * <p>Description: For use with bound properties (publish / subscribe event handling)</p>
 * The update server has a message for the user; it carries the message text.
 */
public class MessageAvailableEvent {

    private String _message = null;

    public MessageAvailableEvent(String message) {
        _message = message;
    }

    public String getMessage() {
        return _message;
    }
}
