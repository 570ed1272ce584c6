package com.elmerel.oec2.subjectbrowse;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * A subject-browse entry found by search, by the index structure id of its index entry.
 */
public class SubjectBrowseIdentifier extends BaseSimpleContentIdentifier {

    public SubjectBrowseIdentifier() {
    }

    public SubjectBrowseIdentifier(int idxStructId) {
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
