/*
 * Stand-in for WebRenderer's BrowserAdapter: an empty BrowserListener to extend.
 */
package com.webrenderer.event;

/**
 * Does nothing on each callback; subclasses override the ones they need.
 */
public class BrowserAdapter implements BrowserListener {
    public void onLoadIntercept(BrowserEvent e) {
    }

    public void onBeforeNavigate(BrowserEvent e) {
    }
}
