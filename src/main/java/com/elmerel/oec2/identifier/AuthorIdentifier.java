package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * The information on an author (contributor) of articles, by author id.
 */
public class AuthorIdentifier extends BaseSimpleContentIdentifier {

    public AuthorIdentifier() {
    }

    public AuthorIdentifier(int authorId) {
        _authorId = authorId;
    }

    public int getAuthorId() {
        return _authorId;
    }

    public void setAuthorId(int authorId) {
        _authorId = authorId;
    }

    private int _authorId;
}
