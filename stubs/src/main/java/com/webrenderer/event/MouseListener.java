/*
 * Stand-in for WebRenderer's MouseListener: mouse callbacks of a browser canvas with the DOM
 * element under the pointer.
 */
package com.webrenderer.event;

import java.util.EventListener;

/**
 * Mouse actions inside the page. Each runs on the event dispatch thread, before the canvas's own
 * context menu.
 */
public interface MouseListener extends EventListener {
    void onClick(MouseEvent e);

    void onDoubleClick(MouseEvent e);

    void onMouseDown(MouseEvent e);

    void onMouseUp(MouseEvent e);
}
