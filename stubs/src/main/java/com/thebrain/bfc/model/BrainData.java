/*
 * Stand-in for TheBrain BFC's BrainData: what a store says about the brain it opened.
 */
package com.thebrain.bfc.model;

import com.thebrain.bfc.id.ID;

/**
 * An opened brain: its ID, its name and the thought to show first.
 */
public class BrainData {
    /** The thought to activate first. */
    public ID active;
    /** The brain's own ID. */
    public ID id;
    /** The brain's name. */
    public String name;
}
