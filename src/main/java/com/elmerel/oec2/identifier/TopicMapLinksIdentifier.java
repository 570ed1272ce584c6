package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * The links to the topic-map pages of an index entry; selectedTypeId marks the type shown now (-1 none).
 */
public class TopicMapLinksIdentifier extends BaseSimpleContentIdentifier {

    public TopicMapLinksIdentifier() {
    }

    public TopicMapLinksIdentifier(int idxStructId) {
        _idxStructId = idxStructId;
    }

    public int getIdxStructId() {
        return _idxStructId;
    }

    public void setIdxStructId(int idxStructId) {
        _idxStructId = idxStructId;
    }

    public int getSelectedTypeId() {
        return _selectedTypeId;
    }

    public void setSelectedTypeId(int selectedTypeId) {
        _selectedTypeId = selectedTypeId;
    }

    private int _idxStructId;
    private int _selectedTypeId = -1;
}
