package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * The knowledge navigator (Brainstormer) opened on an article; a negative article id opens it without one.
 */
public class KNav2Identifier extends BaseSimpleContentIdentifier {

    public KNav2Identifier() {
    }

    public KNav2Identifier(int articleId) {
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
