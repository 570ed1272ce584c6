/*
 * Stand-in for TheBrain BFC's BrainEvent: something that happened in a brain panel.
 */
package com.thebrain.bfc.control;

import com.thebrain.bfc.model.Thought;

import java.util.EventObject;

/**
 * An event of a brain panel: the thought concerned and what was hit (a target code).
 */
public class BrainEvent extends EventObject {
    /** Target code of nothing in particular (the background, or no mouse action). */
    public static final int TARGET_NONE = 0;
    /** Target code of a thought's label in the plex. */
    public static final int TARGET_THOUGHT = 264;
    /** Target code of a thought in the past-thought list. */
    public static final int TARGET_PAST_THOUGHT = 265;

    private final Thought _thought;
    private final int _target;

    public BrainEvent(Object source, Thought thought, int target) {
        super(source);
        _thought = thought;
        _target = target;
    }

    public Thought getThought() {
        return _thought;
    }

    public int getTarget() {
        return _target;
    }
}
