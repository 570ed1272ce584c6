package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * An index entry (with its topic map), by index structure id.
 */
public class IndexIdentifier extends BaseSimpleContentIdentifier {

    public IndexIdentifier() {
    }

    public IndexIdentifier(int idxStructId) {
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
