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
    private static String _componentsVersion;
    private static String _licensee;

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

    /**
     * Names the native engine components to unpack into the home directory. WebView
     * has none, so the name is only kept for the log of the next spawn.
     */
    public static synchronized void setCorecomponentsExtractOn(String version) {
        _componentsVersion = version;
    }

    /**
     * Takes the licensee of the engine. WebView asks for no licence; the licensee is
     * only kept for the log of the next spawn.
     */
    public static synchronized void setLicenseData(String licensee, String key) {
        _licensee = licensee;
    }

    /** A new canvas. */
    public static synchronized IBrowserCanvas spawnMozilla() {
        WebViewCanvas canvas = new WebViewCanvas();
        canvas.log().debug("canvas made in " + getHomeDirectory().getAbsolutePath()
                           + " (components " + _componentsVersion + ", licensee " + _licensee + ")");
        return canvas;
    }
}
