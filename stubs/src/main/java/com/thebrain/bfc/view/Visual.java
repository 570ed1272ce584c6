/*
 * Stand-in for TheBrain BFC's Visual: something a brain panel draws besides its thoughts.
 */
package com.thebrain.bfc.view;

import java.awt.Graphics;

/**
 * Drawn by a brain panel in the order added (the plex of thoughts at its plex order), and given
 * a tick of the panel's clock once started.
 */
public interface Visual {
    void draw(Graphics g, BrainContext context);

    void animate(BrainContext context);
}
