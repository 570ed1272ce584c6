/*
 * Stand-in for TheBrain BFC's BrainListener: callbacks of a brain panel.
 */
package com.thebrain.bfc.control;

import java.util.EventListener;

/**
 * Told of a brain panel's events, on the event dispatch thread.
 */
public interface BrainListener extends EventListener {
    /** The panel shows its brain for the first time; the event holds the active thought. */
    void onBrainInitialized(BrainEvent e);

    /** A thought became the active one. */
    void onThoughtActivated(BrainEvent e);

    /** The mouse was clicked; the event says on what. */
    void onMouseClicked(BrainEvent e);
}
