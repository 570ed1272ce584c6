/*
 * Stand-in for WebRenderer's BrowserListener: navigation callbacks of a browser canvas.
 */
package com.webrenderer.event;

import java.util.EventListener;

/**
 * Told of every navigation of a canvas. Both callbacks run on the event dispatch thread.
 */
public interface BrowserListener extends EventListener {
    /** A link in the page is about to be followed; blockLoad() keeps the page as it is. */
    void onLoadIntercept(BrowserEvent e);

    /** Any navigation (a link, loadURL, back, forward, reload) is about to start. */
    void onBeforeNavigate(BrowserEvent e);
}
