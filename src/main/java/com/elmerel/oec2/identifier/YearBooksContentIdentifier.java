package com.elmerel.oec2.identifier;

/**
 * The year in review page of an index entry's topic map.
 */
public class YearBooksContentIdentifier extends TopicMapIdentifier {

    public YearBooksContentIdentifier() {
    }

    public YearBooksContentIdentifier(int idxStructId, int typeId) {
        super(idxStructId, typeId);
    }
}
