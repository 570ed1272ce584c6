/*
 * Stand-in for TheBrain BFC's ThoughtRep: the way a thought is drawn.
 */
package com.thebrain.bfc.view;

import com.thebrain.bfc.model.Thought;

/**
 * The representation of one thought in a panel.
 */
public interface ThoughtRep {
    Thought getThought();
}
