package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * The table of contents (sidebar) of an article, by article id.
 */
public class ArticleTocIdentifier extends BaseSimpleContentIdentifier {

    public ArticleTocIdentifier() {
    }

    public ArticleTocIdentifier(int articleId) {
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
