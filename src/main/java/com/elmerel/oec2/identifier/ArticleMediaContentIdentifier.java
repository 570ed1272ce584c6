package com.elmerel.oec2.identifier;

/**
 * The article media page of an index entry's topic map.
 */
public class ArticleMediaContentIdentifier extends TopicMapIdentifier {

    public ArticleMediaContentIdentifier() {
    }

    public ArticleMediaContentIdentifier(int idxStructId, int typeId) {
        super(idxStructId, typeId);
    }
}
