/*
 * Stand-in for WebRenderer's NetworkAdapter: an empty NetworkListener to extend.
 */
package com.webrenderer.event;

/**
 * Does nothing on each callback; subclasses override the ones they need.
 */
public class NetworkAdapter implements NetworkListener {
    public void onDocumentLoad(NetworkEvent e) {
    }

    public void onDocumentComplete(NetworkEvent e) {
    }

    public void onPromptDialog(PromptEvent e) {
    }
}
