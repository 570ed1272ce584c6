package com.elmerel.oec2.identifier;

/**
 * The full-size image of a binary.
 */
public class FullBinaryIdentifier extends BinaryIdentifier {

    public FullBinaryIdentifier() {
    }

    public FullBinaryIdentifier(int binaryId) {
        super(binaryId);
    }
}
