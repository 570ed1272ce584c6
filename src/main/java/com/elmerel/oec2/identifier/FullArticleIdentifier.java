package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * The frameset of a whole article (header and body), by article id.
 */
public class FullArticleIdentifier extends BaseSimpleContentIdentifier {

    public FullArticleIdentifier() {
    }

    public FullArticleIdentifier(int articleId) {
        _articleId = articleId;
    }

    public int getArticleId() {
        return _articleId;
    }

    public void setArticleId(int articleId) {
        _articleId = articleId;
    }

    private int _articleId;
}
