package com.elmerel.oec2.identifier;

/**
 * The media page of an index entry's topic map.
 */
public class MediaContentIdentifier extends TopicMapIdentifier {

    public MediaContentIdentifier() {
    }

    public MediaContentIdentifier(int idxStructId, int typeId) {
        super(idxStructId, typeId);
    }
}
