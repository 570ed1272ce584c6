/*
 * Stand-in for WebRenderer's NetworkListener: document loading callbacks of a browser canvas.
 */
package com.webrenderer.event;

import java.util.EventListener;

/**
 * Told when a document arrives and when it is shown, and of the canvas's dialogs. All callbacks
 * run on the event dispatch thread.
 */
public interface NetworkListener extends EventListener {
    /** A new document has arrived and is about to be shown. */
    void onDocumentLoad(NetworkEvent e);

    /** The new document is shown; its DOM can be read. */
    void onDocumentComplete(NetworkEvent e);

    /** The canvas has a message for the user; setButtonResult answers it. */
    void onPromptDialog(PromptEvent e);
}
