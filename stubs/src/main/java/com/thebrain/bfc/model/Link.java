/*
 * Stand-in for TheBrain BFC's Link: a link between two thoughts.
 */
package com.thebrain.bfc.model;

import com.thebrain.bfc.id.ID;

/**
 * A link from one thought to another, of a type (Generations.CHILD, PARENT or JUMP as seen from
 * the source).
 */
public class Link {
    private final ID _source;
    private final ID _destination;
    private final byte _type;

    public Link(ID source, ID destination, byte type) {
        _source = source;
        _destination = destination;
        _type = type;
    }

    public ID getSourceID() {
        return _source;
    }

    public ID getDestinationID() {
        return _destination;
    }

    public byte getType() {
        return _type;
    }
}
