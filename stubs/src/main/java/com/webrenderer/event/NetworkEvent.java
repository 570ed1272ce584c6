/*
 * Stand-in for WebRenderer's NetworkEvent: a document load of a browser canvas.
 */
package com.webrenderer.event;

import java.util.EventObject;

/**
 * The load of one document.
 */
public class NetworkEvent extends EventObject {
    private final String _url;

    public NetworkEvent(Object source, String url) {
        super(source);
        _url = url;
    }

    /** The URL of the document. */
    public String getURL() {
        return _url;
    }
}
