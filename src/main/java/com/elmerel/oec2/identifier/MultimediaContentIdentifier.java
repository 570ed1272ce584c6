package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseContentIdentifier;

import java.net.URL;

/**
 * A media file named by the URL in an assembly's embed tag; its element is the local path of the
 * file (MultimediaContentFactory).
 */
public class MultimediaContentIdentifier extends BaseContentIdentifier {

    public MultimediaContentIdentifier() {
    }

    public MultimediaContentIdentifier(URL url) {
        _url = url;
    }

    public URL getURL() {
        return _url;
    }

    public void setURL(URL url) {
        _url = url;
    }

    private URL _url;
}
