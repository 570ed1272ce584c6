/*
 * Stand-in for WebRenderer's IBrowserCanvas: the embedded browser component.
 */
package com.webrenderer;

import com.webrenderer.dom.IDocument;
import com.webrenderer.event.BrowserListener;
import com.webrenderer.event.MouseListener;
import com.webrenderer.event.NetworkListener;

import java.awt.Component;

/**
 * An embedded browser. Loads run after the call returns, one at a time on the event dispatch
 * thread; a newer loadURL replaces one still waiting.
 */
public interface IBrowserCanvas {
    /** The component to add to a container (the canvas itself). */
    Component getCanvas();

    /** Loads a URL: file:, jar:, http:, a registered scheme, or a path relative to the home directory. */
    void loadURL(String url);

    /** Drops a load that has not started yet. */
    void stopLoad();

    /** Loads the current URL again; the flags are accepted for compatibility (there is no cache). */
    void reload(int flags);

    /** The URL of the page shown, or null before the first page. */
    String getURL();

    /** The title of the page shown, or "". */
    String getTitle();

    /** The DOM of the page shown, or null before the first page and while a new page loads. */
    IDocument getDocument();

    /** The selected text, or null. */
    String getSelectedText();

    /** Copies the selected text to the clipboard. */
    void copy();

    /** Prints the page; a non-zero mode shows the print dialog first. */
    void print(int mode);

    /** Shows the page as printed pages until the next load. */
    void printPreview();

    /**
     * Runs a script in the page and waits for it; the engine's own "save" (Save Page As) is carried
     * out too.
     */
    void executeScript(String script);

    void goBack();

    void goForward();

    boolean canGoBack();

    boolean canGoForward();

    void increaseTextZoom();

    void decreaseTextZoom();

    void showScrollBars(boolean show);

    void setPrefProperty(String name, String value);

    void setPrefProperty(String name, boolean value);

    void addMouseListener(MouseListener l);

    void addBrowserListener(BrowserListener l);

    void addNetworkListener(NetworkListener l);
}
