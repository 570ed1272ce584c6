package com.elmerel.cd.util;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens a URL in the user's default web browser through java.awt.Desktop. A plain file path
 * (no scheme, or a Windows drive letter) is opened as a file URL.
 */
public final class BrowserLauncher {

    private BrowserLauncher() {
    }

    /**
     * @throws IOException if the URL is malformed, the desktop cannot browse, or the browser
     *         cannot be started
     */
    public static void openURL(String url) throws IOException {
        if (url == null) {
            throw new IOException("no URL to open");
        }
        URI uri = toURI(url);
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            throw new IOException("no desktop browser available to open " + url);
        }
        Desktop.getDesktop().browse(uri);
    }

    private static URI toURI(String url) throws IOException {
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            if (scheme != null && scheme.length() > 1) {
                return uri;
            }
        } catch (URISyntaxException e) {
            // not a URI; tried as a file path below
        }
        File file = new File(url);
        if (file.isAbsolute() || file.exists()) {
            return file.toURI();
        }
        throw new IOException("not a URL or file path: " + url);
    }
}
