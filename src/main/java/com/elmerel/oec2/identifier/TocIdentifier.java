package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * A TOC node (section) of an article, by TOC id.
 */
public class TocIdentifier extends BaseSimpleContentIdentifier {

    public TocIdentifier() {
    }

    public TocIdentifier(int tocId) {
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
