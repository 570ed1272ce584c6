package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * A stored binary (image) of the OEC database, by binary id.
 */
public class BinaryIdentifier extends BaseSimpleContentIdentifier {

    public BinaryIdentifier() {
    }

    public BinaryIdentifier(int binaryId) {
        _binaryId = binaryId;
    }

    public int getBinaryId() {
        return _binaryId;
    }

    public void setBinaryId(int binaryId) {
        _binaryId = binaryId;
    }

    private int _binaryId;
}
