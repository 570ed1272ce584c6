package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * A tree of TOC nodes, labelled with the TOC id of its top node.
 */
public class TocNodeTreeIdentifier extends BaseSimpleContentIdentifier {

    public TocNodeTreeIdentifier() {
    }

    public TocNodeTreeIdentifier(int tocId) {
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
