package com.elmerel.oec2.identifier;

/**
 * The related media page of an index entry's topic map.
 */
public class RelatedMediaContentIdentifier extends TopicMapIdentifier {

    public RelatedMediaContentIdentifier() {
    }

    public RelatedMediaContentIdentifier(int idxStructId, int typeId) {
        super(idxStructId, typeId);
    }
}
