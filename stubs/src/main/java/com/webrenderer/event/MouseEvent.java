/*
 * Stand-in for WebRenderer's MouseEvent: a mouse action in a page with its target element.
 */
package com.webrenderer.event;

import com.webrenderer.dom.IElement;

import java.awt.Component;
import java.util.EventObject;

/**
 * A mouse action in a page: the canvas component, the AWT modifier mask (InputEvent's button and
 * key masks, so 4 is the right button), the point in the canvas's coordinates and the innermost
 * element under it.
 */
public class MouseEvent extends EventObject {
    private final int _modifiers;
    private final int _x;
    private final int _y;
    private final IElement _target;

    public MouseEvent(Component canvas, int modifiers, int x, int y, IElement target) {
        super(canvas);
        _modifiers = modifiers;
        _x = x;
        _y = y;
        _target = target;
    }

    /** The canvas the action happened in. */
    public Component getComponent() {
        return (Component) getSource();
    }

    public int getModifiers() {
        return _modifiers;
    }

    public int getX() {
        return _x;
    }

    public int getY() {
        return _y;
    }

    /** The innermost element under the pointer, or null outside any content. */
    public IElement getTargetElement() {
        return _target;
    }
}
