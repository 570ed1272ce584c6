package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * The heading of a TOC node (its title, article and level).
 */
public class TocHeadingIdentifier extends BaseSimpleContentIdentifier {

    public TocHeadingIdentifier() {
    }

    public TocHeadingIdentifier(int tocId) {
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
