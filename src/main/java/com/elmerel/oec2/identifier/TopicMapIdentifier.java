/*
 * Names an index entry's topic map for one topic type by pairing an index structure id with a type
 * id. Page identifiers such as MediaContentIdentifier and TablesContentIdentifier extend it and
 * pass both ids up through the two-argument constructor.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * The topic map of an index entry for one topic type (TopicMapTypes).
 */
public class TopicMapIdentifier extends BaseSimpleContentIdentifier {

    /**
     * Both ids stay 0 until their setters are called.
     */
    public TopicMapIdentifier() {
    }

    public TopicMapIdentifier(int idxStructId, int typeId) {
        _idxStructId = idxStructId;
        _typeId = typeId;
    }

    public int getIdxStructId() {
        return _idxStructId;
    }

    public void setIdxStructId(int idxStructId) {
        _idxStructId = idxStructId;
    }

    public int getTypeId() {
        return _typeId;
    }

    public void setTypeId(int typeId) {
        _typeId = typeId;
    }

    private int _idxStructId;
    private int _typeId;
}
