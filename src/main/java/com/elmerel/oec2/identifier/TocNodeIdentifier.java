package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * A TOC node as a TocNode element (its own XML, without children); the article id is kept when known.
 */
public class TocNodeIdentifier extends BaseSimpleContentIdentifier {

    public TocNodeIdentifier() {
    }

    public TocNodeIdentifier(int tocId) {
        _tocId = tocId;
    }

    public TocNodeIdentifier(int tocId, int articleId) {
        _tocId = tocId;
        _articleId = articleId;
    }

    public int getTocId() {
        return _tocId;
    }

    public void setTocId(int tocId) {
        _tocId = tocId;
    }

    public int getArticleId() {
        return _articleId;
    }

    public void setArticleId(int articleId) {
        _articleId = articleId;
    }

    private int _tocId;
    private int _articleId;
}
