/*
 * Stand-in for TheBrain BFC's scroll listener of ScrollBarManager.
 */
package com.thebrain.bfc.view;

/**
 * Told when a ScrollBarManager scrolled its region.
 */
public interface ScrollListener {
    /** The region's content is now shown from this offset in pixels. */
    void scrolled(int offset);
}
