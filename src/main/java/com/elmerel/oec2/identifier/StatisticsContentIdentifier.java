package com.elmerel.oec2.identifier;

/**
 * The statistics page of an index entry's topic map.
 */
public class StatisticsContentIdentifier extends TopicMapIdentifier {

    public StatisticsContentIdentifier() {
    }

    public StatisticsContentIdentifier(int idxStructId, int typeId) {
        super(idxStructId, typeId);
    }
}
