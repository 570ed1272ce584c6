package com.elmerel.oec.apples;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

import java.util.Collections;
import java.util.Set;

/**
 * A subject ("apple") of the subject index, by subject id. The library it is looked up in is set
 * by the caller before each lookup, so it is neither part of the identity nor of the URL.
 */
public class ApplesContentIdentifier extends BaseSimpleContentIdentifier {

    public ApplesContentIdentifier() {
    }

    public ApplesContentIdentifier(int id) {
        _id = id;
    }

    public Set transientBeanProperties() {
        return Collections.singleton("libraryId");
    }

    public int getId() {
        return _id;
    }

    public void setId(int id) {
        _id = id;
    }

    /**
     * @return the id of the library (Library.getId()) the subject is looked up in
     */
    public String getLibraryId() {
        return _libraryId;
    }

    public void setLibraryId(String libraryId) {
        _libraryId = libraryId;
    }

    private int _id;
    private String _libraryId;
}
