package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * The plain title of the article a TOC node belongs to.
 */
public class TocArticleTitleIdentifier extends BaseSimpleContentIdentifier {

    public TocArticleTitleIdentifier() {
    }

    public TocArticleTitleIdentifier(int tocId) {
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
