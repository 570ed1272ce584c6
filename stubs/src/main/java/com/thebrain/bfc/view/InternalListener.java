/*
 * Stand-in for TheBrain BFC's internal panel listeners (the interface of the panel's own
 * accessories such as ScrollBarManager and PastThoughtListManager).
 */
package com.thebrain.bfc.view;

import com.thebrain.bfc.model.Thought;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * An accessory of a brain panel that takes mouse input before the thoughts do.
 */
public interface InternalListener {
    /** True when the click was the listener's and goes no further. */
    boolean mouseClicked(MouseEvent e, BrainContext context);

    void mouseWheelMoved(MouseWheelEvent e, BrainContext context);

    /** A thought became the active one. */
    void thoughtActivated(Thought thought, BrainContext context);
}
