/*
 * Stand-in for WebRenderer's ProtocolListener: the handler of one URL scheme registered on a
 * browser canvas.
 */
package com.webrenderer.event;

import java.util.EventListener;

/**
 * Serves every URL of the scheme it is registered for: the canvas calls onOpen for each page
 * load, link or embedded image of that scheme, and the listener answers through the event.
 */
public interface ProtocolListener extends EventListener {
    /**
     * Serves one request: call onStartRequest(type), then onDataAvailable(bytes) as often as
     * needed, then onStopRequest(status). A request stopped without data leaves the page as it is.
     */
    void onOpen(ProtocolEvent e);
}
