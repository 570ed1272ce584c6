/*
 * Stand-in for WebRenderer's BrowserFactory: makes browser canvases. The embedded Mozilla engine
 * is replaced by JavaFX's WebView (see WebViewCanvas).
 */
package com.webrenderer;

import java.io.File;

/**
 * Makes browser canvases and holds the settings they share.
 */
public final class BrowserFactory {
    private static File _homeDirectory = new File(".");

    private BrowserFactory() {
    }

    /**
     * The folder the engine works in; load paths without a scheme are taken relative to it.
     */
    public static synchronized void setHomeDirectory(String directory) {
        _homeDirectory = new File(directory);
    }

    static synchronized File getHomeDirectory() {
        return _homeDirectory;
    }

    /** Names the native engine components to unpack into the home directory: WebView has none. */
    public static synchronized void setCorecomponentsExtractOn(String version) {
    }

    /** Takes the licensee of the engine: WebView asks for no licence. */
    public static synchronized void setLicenseData(String licensee, String key) {
    }

    /** A new canvas. */
    public static synchronized IBrowserCanvas spawnMozilla() {
        return new WebViewCanvas();
    }
}
