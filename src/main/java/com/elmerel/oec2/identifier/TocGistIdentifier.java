package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * The gist of a TOC node, asked for as a page.
 */
public class TocGistIdentifier extends BaseSimpleContentIdentifier {

    public TocGistIdentifier() {
    }

    public TocGistIdentifier(int tocId) {
        _tocId = tocId;
    }

    public int getTocId() {
        return _tocId;
    }

    public void setTocId(int tocId) {
        _tocId = tocId;
    }

    private int _tocId;
}
