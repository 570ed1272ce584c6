package com.elmerel.oec2.identifier;

/**
 * The small (scaled-down) thumbnail of a binary.
 */
public class MiniThumbIdentifier extends BinaryIdentifier {

    public MiniThumbIdentifier() {
    }

    public MiniThumbIdentifier(int binaryId) {
        super(binaryId);
    }
}
