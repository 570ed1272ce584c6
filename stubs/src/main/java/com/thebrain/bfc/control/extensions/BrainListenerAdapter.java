/*
 * Stand-in for TheBrain BFC's BrainListenerAdapter: an empty BrainListener to extend.
 */
package com.thebrain.bfc.control.extensions;

import com.thebrain.bfc.control.BrainEvent;
import com.thebrain.bfc.control.BrainListener;

/**
 * Does nothing on each callback; subclasses override the ones they need.
 */
public class BrainListenerAdapter implements BrainListener {
    public void onBrainInitialized(BrainEvent e) {
    }

    public void onThoughtActivated(BrainEvent e) {
    }

    public void onMouseClicked(BrainEvent e) {
    }
}
