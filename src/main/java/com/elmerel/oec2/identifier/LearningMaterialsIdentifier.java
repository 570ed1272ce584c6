/*
 * Names a learning-materials page by a single TOC id, which is given to the constructor or set
 * later.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * A learning-materials page, by TOC id.
 */
public class LearningMaterialsIdentifier extends BaseSimpleContentIdentifier {

    /**
     * Leaves the TOC id at 0 until setTocId is called.
     */
    public LearningMaterialsIdentifier() {
    }

    public LearningMaterialsIdentifier(int tocId) {
        _tocId = tocId;
    }

    public int getTocId() {
        return _tocId;
    }

    public void setTocId(int tocId) {
        _tocId = tocId;
    }

    private int _tocId;
}
