/*
 * Tracks whether a selection is in progress and allows one start per reset. After start and then
 * stop, a second start is ignored until reset clears the been-selected flag.
 */
package com.elmerel.cd.htmllayout.impl;

public class SelectionState {
    public void startSelection() {
        if (!_beenSelected) {
            _selecting = true;
            _beenSelected = true;
        }
    }
    public void stopSelection() {
        _selecting = false;
    }
    public boolean selecting() {
        return _selecting;
    }
    public void reset() {
        stopSelection();
        // only allow one selection after reset
        _beenSelected = false;
    }

    public String toString() {
        return "selState=" + _selecting;
    }

    // essentially state information
    private boolean _selecting = false;
    private boolean _beenSelected = false;
}
