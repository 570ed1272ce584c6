package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * An article, by its article id; tocId is the TOC node to show within it (0 when none was given).
 */
public class ArticleIdentifier extends BaseSimpleContentIdentifier {

    public ArticleIdentifier() {
    }

    public ArticleIdentifier(int articleId) {
        _articleId = articleId;
    }

    public ArticleIdentifier(int articleId, int tocId) {
        _articleId = articleId;
        _tocId = tocId;
    }

    public int getArticleId() {
        return _articleId;
    }

    public void setArticleId(int articleId) {
        _articleId = articleId;
    }

    public int getTocId() {
        return _tocId;
    }

    public void setTocId(int tocId) {
        _tocId = tocId;
    }

    private int _articleId;
    private int _tocId;
}
