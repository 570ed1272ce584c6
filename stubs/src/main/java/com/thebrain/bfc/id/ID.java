/*
 * Stand-in for TheBrain BFC's ID: the identity of a thought.
 */
package com.thebrain.bfc.id;

/**
 * Identifies a thought. Stores hand out their own subclasses; two IDs of one thought are equal.
 */
public abstract class ID {
    /** A copy of this ID. */
    public abstract ID copy();
}
