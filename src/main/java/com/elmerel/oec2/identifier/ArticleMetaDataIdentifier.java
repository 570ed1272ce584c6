/*
 * Names an article's metadata by article id; the no-argument constructor and setter let it be
 * built empty and filled later, and the id is 0 until set.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * The metadata (title) of an article, by article id.
 */
public class ArticleMetaDataIdentifier extends BaseSimpleContentIdentifier {

    public ArticleMetaDataIdentifier() {
    }

    public ArticleMetaDataIdentifier(int articleId) {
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
