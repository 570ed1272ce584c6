package com.elmerel.cd.htmllayout;

/**
 * Makes the tooltip shown while the mouse is over a laid out item.
 */
public interface MouseOverHandler {
    /**
     * Returns a {@link org.w3c.dom.Document} (shown laid out), a String (shown as text), an
     * Image, or null for no tooltip.
     */
    Object createToolTip(MouseOverEvent e);
}
