/*
 * Names the title of an index entry by its index structure id, the same key that IndexIdentifier
 * and TopicMapIdentifier carry.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * The title of an index entry, by index structure id.
 */
public class TitleForIdxStructIdentifier extends BaseSimpleContentIdentifier {

    /**
     * Keeps the id at 0 until setIdxStructId is called, and no range check is made.
     */
    public TitleForIdxStructIdentifier() {
    }

    public TitleForIdxStructIdentifier(int idxStructId) {
        _idxStructId = idxStructId;
    }

    public int getIdxStructId() {
        return _idxStructId;
    }

    public void setIdxStructId(int idxStructId) {
        _idxStructId = idxStructId;
    }

    private int _idxStructId;
}
