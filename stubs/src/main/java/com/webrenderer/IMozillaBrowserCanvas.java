/*
 * Stand-in for WebRenderer's IMozillaBrowserCanvas: the browser canvas with custom URL schemes.
 */
package com.webrenderer;

import com.webrenderer.event.ProtocolListener;

/**
 * A browser canvas that serves URL schemes through listeners.
 */
public interface IMozillaBrowserCanvas extends IBrowserCanvas {
    /** Hands every URL of the scheme (without the colon) to the listener. */
    void registerProtocol(String scheme, ProtocolListener listener);

    /** Turns the canvas's own right-click menu (back, forward, reload, copy) on or off. */
    void enableDefaultContextMenu(boolean enable);
}
