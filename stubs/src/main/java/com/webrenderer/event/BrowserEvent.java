/*
 * Stand-in for WebRenderer's BrowserEvent: a navigation a listener may block.
 */
package com.webrenderer.event;

import java.util.EventObject;

/**
 * A navigation to a URL. A listener that calls blockLoad stops it.
 */
public class BrowserEvent extends EventObject {
    private final String _url;
    private boolean _blocked;

    public BrowserEvent(Object source, String url) {
        super(source);
        _url = url;
    }

    /** The URL navigated to. */
    public String getURL() {
        return _url;
    }

    /** Stops this navigation: the canvas keeps its page. */
    public void blockLoad() {
        _blocked = true;
    }

    /** True once a listener called blockLoad. */
    public boolean isBlocked() {
        return _blocked;
    }
}
