package com.elmerel.oec2.identifier;

/**
 * The index entry page of an index entry's topic map.
 */
public class IndexEntryContentIdentifier extends TopicMapIdentifier {

    public IndexEntryContentIdentifier() {
    }

    public IndexEntryContentIdentifier(int idxStructId, int typeId) {
        super(idxStructId, typeId);
    }
}
