package com.elmerel.oec2.identifier;

/**
 * The tables page of an index entry's topic map.
 */
public class TablesContentIdentifier extends TopicMapIdentifier {

    public TablesContentIdentifier() {
    }

    public TablesContentIdentifier(int idxStructId, int typeId) {
        super(idxStructId, typeId);
    }
}
