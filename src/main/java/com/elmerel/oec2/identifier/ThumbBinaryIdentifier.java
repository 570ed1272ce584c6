package com.elmerel.oec2.identifier;

/**
 * The thumbnail image of a binary.
 */
public class ThumbBinaryIdentifier extends BinaryIdentifier {

    public ThumbBinaryIdentifier() {
    }

    public ThumbBinaryIdentifier(int binaryId) {
        super(binaryId);
    }
}
