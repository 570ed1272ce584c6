/*
 * Stand-in for WebRenderer's MouseAdapter: an empty MouseListener to extend.
 */
package com.webrenderer.event;

/**
 * Does nothing on each callback; subclasses override the ones they need.
 */
public class MouseAdapter implements MouseListener {
    public void onClick(MouseEvent e) {
    }

    public void onDoubleClick(MouseEvent e) {
    }

    public void onMouseDown(MouseEvent e) {
    }

    public void onMouseUp(MouseEvent e) {
    }
}
